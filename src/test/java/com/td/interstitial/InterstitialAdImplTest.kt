/*
 * Shows loaded interstitials from end to end. Each test bids through TdServer, loads the ad, calls
 * InterstitialAdImpl.show, then drives the launched activity's views. It checks the game
 * listener's events and the tracking and report requests that reached the server. Image ads open
 * TDInterstitialImageActivity and video ads open TDInterstitialVideoActivity. Server hits arrive
 * asynchronously, so they are checked with await after the UI steps.
 */
package com.td.interstitial

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.evlaLin.mediation.R
import com.td.Events
import com.td.TdServer
import com.td.core.TDError
import com.td.core.cache.entity.TDInterstitialBean
import com.td.out.TDInterstitialConfig
import com.td.playercommon.video.VideoCache
import com.td.startedActivity
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class InterstitialAdImplTest {
    private val server = TdServer()
    private val events = Events()

    @Before
    fun startSdk() {
        server.startSdk()
        // Every media file reports an 8 000 ms length, matching the VAST duration of 00:00:08, so
        // the timed trackers fire as the looper clock advances.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(8000, 0) }
    }

    @After
    fun stopServer() = server.shutdown()

    /** Loads [placementId] and shows it. */
    private fun show(placementId: String): TDInterstitialBean {
        // The load goes through TdServer so that the bid answer set by the test is used.
        val bean = server.load(placementId) as TDInterstitialBean
        InterstitialAdImpl(bean, TDInterstitialConfig(5)).apply { setEventListener(events) }.show()
        return bean
    }

    @Test
    fun imageInterstitialShowsOpensItsLinkAndTracks() {
        // Builds an image ad whose click URL is off the server and which has one impression
        // tracker and one click tracker on it.
        server.bid = MockResponse().setBody(JSONObject().put("id", "req-image").put("adm", "<img src=\"a.png\">")
            .put("clickUrl", "https://landing.example/").put("imptrackers", JSONArray().put(server.base + "imp"))
            .put("clicktrackers", JSONArray().put(server.base + "click")).toString())
        show("p-shown-image")
        val screen = startedActivity(TDInterstitialImageActivity::class.java).get()
        // The activity receives the placement id as the unit_id extra.
        assertEquals("p-shown-image", screen.intent.getStringExtra("unit_id"))
        screen.findViewById<View>(R.id.td_image_click)!!.performClick()
        // A click hands the ad's click URL to the system as a VIEW intent.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://landing.example/", opened.action to opened.dataString)
        screen.findViewById<View>(R.id.td_close)!!.performClick()

        assertTrue(screen.isFinishing)
        assertEquals(listOf("showed", "clicked", "dismissed"), events.list)
        // "event=AD_SHOW&" needs the next parameter right after the name, so it cannot be
        // satisfied by AD_SHOW_SUCCESS or AD_SHOW_FAIL.
        server.await("event=AD_SHOW&", "event=AD_SHOW_SUCCESS", "/imp", "event=CLICK", "/click", "event=CLOSE")
        // After the show, the cache holds no ad for this placement.
        assertNull(InterstitialCache.getCachedAd("p-shown-image"))
    }

    @Test
    fun videoInterstitialPlaysItsVideoAndEndCardWithTracking() {
        server.bidVideo("req-video")
        val bean = show("p-video")
        // Loading already stored the video file, so the show plays from the cache.
        assertTrue(VideoCache.isCached(RuntimeEnvironment.getApplication(), Uri.parse(bean.vastBean!!.videoAd!!.mediaUrl)))
        val controller = startedActivity(TDInterstitialVideoActivity::class.java)
        val screen = controller.get()
        // Lets the activity finish its setup before any controls are pressed.
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.td_mute)!!.performClick()
        // Pausing and resuming the activity fires the pause and resume trackers.
        controller.pause().resume()
        // Nine seconds runs past the 8 s video, so start, the 3 s progress point, midpoint (4 s),
        // 75% (6 s) and complete all fire, and the end card appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.td_end_card)!!.visibility)
        screen.findViewById<View>(R.id.td_end_card_click)!!.performClick()
        screen.findViewById<View>(R.id.td_close)!!.performClick()

        assertEquals(listOf("showed", "clicked", "dismissed"), events.list)
        // Mute comes from the mute button, pause and resume from the lifecycle, eview and eclick
        // from the end-card companion, and close from leaving the screen.
        server.await("/imp", "/bview", "/start", "/p3", "/mid", "/p75", "/complete", "/mute", "/pause", "/resume",
            "event=VIDEO_VOLUME_OFF", "event=VIDEO_END", "/eview", "/eclick", "event=VIDEO_CLOSE", "/close")
        // Closing after the video has ended does not fire the skip tracker.
        assertTrue(server.requests.none { it.startsWith("/skip") })
    }

    @Test
    fun feedbackIsPostedWithItsType() {
        server.bidVideo("req-feedback")
        show("p-feedback")
        val screen = startedActivity(TDInterstitialVideoActivity::class.java).get()
        screen.findViewById<View>(R.id.td_feedback)!!.performClick()
        // Choosing item index 2 in the feedback dialog is posted as misleading=1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        server.await("/feedback", "misleading=1")
        // The feedback names the ad by its request id, which is the bid's id.
        assertTrue(server.requests.any { it.startsWith("/feedback") && it.contains("requestId=req-feedback") })
    }

    @Test
    fun showFailsWhenTheVideoIsNoLongerCached() {
        server.bidVideo("req-gone")
        val bean = server.load("p-gone") as TDInterstitialBean
        // Deleting the cached video after loading makes the ad invalid by the time it is shown.
        VideoCache.getCachedFile(RuntimeEnvironment.getApplication(), Uri.parse(bean.vastBean!!.videoAd!!.mediaUrl)).delete()
        InterstitialAdImpl(bean, TDInterstitialConfig(5)).apply { setEventListener(events) }.show()
        val screen = startedActivity(TDInterstitialVideoActivity::class.java).get()
        // The activity finishes itself at once, and the only event is the failure with
        // AD_IS_INVALID, with no showed before it.
        assertTrue(screen.isFinishing)
        assertEquals(listOf("failed ${TDError.AD_IS_INVALID}"), events.list)
        server.await("event=AD_SHOW_FAIL")
    }
}
