/*
 * Checks the Odeeo audio provider under Robolectric. The tests cover init starting the SDK and
 * pooling its placements, icon and banner ads playing and closing, and rewarded audio closing as
 * rewarded only after a reward. They also cover the game-facing EvlaLinSdk.showAudioAd call. setUp
 * registers OdeeoProvider under the business name, ads are driven through AdInstance, and idle()
 * drains the main looper so posted callbacks run before each assertion. tearDown resets the shared
 * singletons and AdUnit's static hooks so that tests do not depend on their order.
 */
package ad.audio

import ads.AdEngineManager
import ads.AdManager
import ads.AdType
import ads.EvlaLinSdk2
import ads.levelplay.ShowEvents
import android.app.Activity
import android.media.AudioManager
import android.os.Looper
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import lorveno.AdInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.SoftReference
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class OdeeoProviderTest {
    /** Odeeo's business name is hidden, and the pool answers LevelPlay for it (DefaultAdBusinessLookup.kt:12,14): the test names it. */
    private val business = "audio_network"
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.activityRef = SoftReference(activity)
        // Every AdConfigBean built by bean() names this business, so AdManager routes it to
        // OdeeoProvider.
        AdManager.mBusinessMap[business] = OdeeoProvider
    }

    @After
    fun tearDown() {
        // AdManager and AdUnit keep static state, so every field a test touches is reset here; a
        // leftover hasAudioPlaying or nextLoadFails would otherwise change the next test.
        AdManager.mBusinessMap.clear()
        AdManager.mConfigMap.clear()
        AdManager.audioPosMap.clear()
        AdManager.hasAudioPlaying = false
        AdUnit.nextLoadFails = false
        EvlaLinSdk2.mEvlaLinSdkListener = null
        EvlaLinSdk2.activityRef = SoftReference(null)
    }

    /**
     * Runs every task posted to the main looper so far, which lets asynchronous SDK callbacks land
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun bean(type: AdType, placement: String) = AdConfigBean(placement, type, business, placement, false)

    /** Loads an audio ad of [type] and plays it at [scene]; the game's show callback gets [events]. */
    private fun play(type: AdType, scene: String, events: ShowEvents): AdInstance {
        // The placement is derived from the type, giving each type its own unit: for AUDIO_ICON it
        // is "odeeo_" followed by that type's typeName.
        val ad = AdInstance(bean(type, "odeeo_${type.typeName}"))
        ad.loadAd()
        idle()
        // The test fails here if the load did not fill, so the later assertions concern only the
        // show.
        assertTrue(ad.isReady)
        ad.showAd(scene, events)
        idle()
        return ad
    }

    @Test
    fun initStartsTheSdkAndBuildsThePoolOfItsPlacements() {
        AdManager.mConfigMap[AdType.AUDIO_ICON.typeName] = mutableListOf(bean(AdType.AUDIO_ICON, "odeeo_init_icon"))
        // With the next load set to fail, the test asserts only that init succeeds and that the
        // engine for the placement holds an AudioIconAdAdapter. Building the pool therefore must
        // not depend on a successful fill.
        AdUnit.nextLoadFails = true

        OdeeoProvider.init(activity, "odeeo_app")
        idle()

        assertTrue(OdeeoProvider.isInitSuccess())
        // single also checks that exactly one engine exists for this placement.
        val engine = AdEngineManager.getAdEngines(AdType.AUDIO_ICON, 100)!!.single { it.adConfig.adPosition == "odeeo_init_icon" }
        assertTrue(engine.adObject is AudioIconAdAdapter)
    }

    @Test
    fun audioIconAndBannerPlayAndClose() {
        // A position is preset for each type, so both types can go through the same play-and-close
        // flow in the loop.
        AdManager.audioPosMap[AdType.AUDIO_ICON.typeName] = AdPosition.IconPosition.BottomRight
        AdManager.audioPosMap[AdType.AUDIO_BANNER.typeName] = AdPosition.BannerPosition.BottomCenter
        for (type in listOf(AdType.AUDIO_ICON, AdType.AUDIO_BANNER)) {
            val events = ShowEvents()
            play(type, "s_audio", events)
            assertTrue(AdManager.hasAudioPlaying)
            assertEquals("show:s_audio", events.log.first())

            // The close must clear hasAudioPlaying, because while that flag is set another audio
            // show is refused, as AdManagerTest shows.
            AdUnit.closeShown()
            assertFalse(AdManager.hasAudioPlaying)
            // A non-rewarded icon or banner still closes with true.
            assertEquals(listOf("show:s_audio", "close:s_audio:true"), events.log)
        }
    }

    @Test
    fun rewardedAudioAdsCloseRewardedOnlyAfterTheirReward() {
        for (type in listOf(AdType.AUDIO_REWARDED_ICON, AdType.AUDIO_REWARDED_BANNER)) {
            for (reward in listOf(true, false)) {
                val events = ShowEvents()
                play(type, "s_rewarded", events)
                assertTrue(AdManager.hasAudioPlaying)
                // The close reports true only when rewardShown came first. For example,
                // AUDIO_REWARDED_BANNER with reward false logs show:s_rewarded and then
                // close:s_rewarded:false.
                if (reward) AdUnit.rewardShown(1f)
                AdUnit.closeShown()
                assertEquals(listOf("show:s_rewarded", "close:s_rewarded:$reward"), events.log)
            }
        }
    }

    @Test
    fun showAudioAdOfTheGamePlaysThePooledAdWhereAsked() {
        val calls = mutableListOf<String>()
        EvlaLinSdk2.mApplication = activity.application
        // The music stream is given a non-zero volume because a muted stream refuses audio shows
        // with code 20000001, as audioWaitsForTheAdPlayingAndForSound shows.
        activity.application.getSystemService(AudioManager::class.java)!!.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        // The proxy records each listener call as the method name followed by its argument list,
        // which gives entries such as onAudioShow[, AudioIconAd].
        EvlaLinSdk2.mEvlaLinSdkListener = Proxy.newProxyInstance(
            EvlaLinSdkListener::class.java.classLoader, arrayOf(EvlaLinSdkListener::class.java)
        ) { _, method, args -> calls += method.name + args.orEmpty().toList(); null } as EvlaLinSdkListener
        AdManager.mConfigMap[AdType.AUDIO_ICON.typeName] = mutableListOf(bean(AdType.AUDIO_ICON, "odeeo_show_icon"))
        OdeeoProvider.init(activity, "odeeo_app")
        idle()

        // the scene a strategy lets through is hidden (""), so the game's scene is ""
        EvlaLinSdk.showAudioAd("", AdUnit.PlacementType.AudioIconAd, AdPosition.IconPosition.BottomRight, 60, 10, 20)
        idle()
        // showAudioAd stores the requested position, size and offsets on AdManager.
        assertEquals(AdPosition.IconPosition.BottomRight, AdManager.audioPosMap[AdType.AUDIO_ICON.typeName])
        assertEquals(listOf(60, 10, 20), listOf(AdManager.audioSize, AdManager.audioXOffset, AdManager.audioYOffset))
        assertEquals("onAudioShow[, AudioIconAd]", calls.first())

        AdUnit.closeShown()
        // The close reaches the game listener as the last call, with true.
        assertEquals("onAudioClose[, AudioIconAd, true]", calls.last())
    }
}
