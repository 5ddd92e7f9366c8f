package com.td.rewardvideo

import android.net.Uri
import android.os.Looper
import com.td.Events
import com.td.TdServer
import com.td.core.cache.entity.TDRewardVideoBean
import com.td.core.vast.VastAd
import com.td.out.TDRewardVideoConfig
import com.td.playercommon.video.TDVideoDownloadService
import com.td.startedActivity
import com.td.vastXml
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class RewardVideoAdImplTest {
    private val server = TdServer()
    private val events = Events()

    @After
    fun stopServer() = server.shutdown()

    /** Shows a reward video of [id], made ready as a loader would, to its end; returns the reward's outcome. */
    private fun playToTheEnd(id: String): String {
        val bean = TDRewardVideoBean()
        bean.parseFromJson("p-reward", """{"id":"$id","videoVast":${org.json.JSONObject.quote(vastXml(server.base))}}""")
        val ready = CompletableFuture<Boolean>()
        VastAd.parseFromXmlAsync(bean.vast) { vast ->
            bean.vastBean = vast
            TDVideoDownloadService.download(RuntimeEnvironment.getApplication(), Uri.parse(vast!!.videoAd!!.mediaUrl),
                object : TDVideoDownloadService.DownloadCallback {
                    override fun onDownloadFailed(videoUrl: String?) { ready.complete(false) }
                    override fun onDownloadSuccess() { ready.complete(true) }
                })
        }
        assertEquals(true, ready.get(5, SECONDS))
        events.list.clear()
        RewardVideoAdImpl(bean, TDRewardVideoConfig("u1")).apply { setEventListener(events) }.show()
        val controller = startedActivity(TDRewardVideoActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        controller.get().onBackPressed()
        repeat(100) {
            events.list.lastOrNull { it.contains("rewarded") }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no reward outcome in ${events.list}")
    }

    @Test
    fun rewardIsGrantedLocallyOrThroughTheServerCallback() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(8000, 0) }
        server.startSdk(""","rewardName":"coin","rewardNumber":"5"""")
        assertEquals("rewarded 5 coin", playToTheEnd("req-local"))
        assertEquals(listOf("showed", "rewarded 5 coin", "dismissed"), events.list)

        server.startSdk(""","rewardName":"gem","rewardNumber":"1","isServerCallback":true""")
        assertEquals("rewarded 1 gem", playToTheEnd("req-server"))
        server.await("/reward", "userId=u1", "requestId=req-server")
        server.reward = MockResponse().setResponseCode(500)
        assertEquals("not rewarded", playToTheEnd("req-refused"))
        server.await("event=REWARD_FAIL")
    }
}
