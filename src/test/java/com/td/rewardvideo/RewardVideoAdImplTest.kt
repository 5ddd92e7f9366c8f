/*
 * Plays reward videos to the end and checks how the reward outcome reaches the game's listener.
 * The reward is either granted from the strategy's reward name and number or settled by the
 * server's reward callback. playToTheEnd loads and shows the ad, lets the 8 s video finish, backs
 * out of the activity, then polls for the reward event, because a server-checked reward arrives
 * from another thread.
 */
package com.td.rewardvideo

import android.os.Looper
import com.td.Events
import com.td.TdServer
import com.td.core.cache.entity.TDRewardVideoBean
import com.td.out.TDRewardVideoConfig
import com.td.startedActivity
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class RewardVideoAdImplTest {
    private val server = TdServer()
    private val events = Events()

    @After
    fun stopServer() = server.shutdown()

    /** Loads a reward video of [id] from the ad server and shows it to its end; returns the reward's outcome. */
    private fun playToTheEnd(id: String): String {
        server.bidVideo(id)
        val bean = server.loadReward("p-reward") as TDRewardVideoBean
        // The same Events is reused across runs, so entries from the previous run are cleared
        // before this show.
        events.list.clear()
        RewardVideoAdImpl(bean, TDRewardVideoConfig("u1", 5)).apply { setEventListener(events) }.show()
        val controller = startedActivity(TDRewardVideoActivity::class.java)
        // Nine seconds of looper time plays past the 8 s video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        // Pressing back after the end closes the ad.
        controller.get().onBackPressed()
        repeat(100) {
            events.list.lastOrNull { it.contains("rewarded") }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no reward outcome in ${events.list}")
    }

    @Test
    fun rewardIsGrantedLocallyOrThroughTheServerCallback() {
        // Every media file reports 8 000 ms, so the video ends within the 9 s the test advances.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(8000, 0) }
        // Starting the SDK again replaces the strategy; this one grants the reward locally.
        server.startSdk(""","rewardName":"coin","rewardNumber":"5"""")
        assertEquals("rewarded 5 coin", playToTheEnd("req-local"))
        // The reward event comes between showed and dismissed.
        assertEquals(listOf("showed", "rewarded 5 coin", "dismissed"), events.list)

        server.startSdk(""","rewardName":"gem","rewardNumber":"1","isServerCallback":true""")
        assertEquals("rewarded 1 gem", playToTheEnd("req-server"))
        // The reward callback carries the user id from the config and the ad's request id.
        server.await("/reward", "userId=u1", "requestId=req-server")
        // When the reward callback answers 500, the game is told there is no reward and a
        // REWARD_FAIL report is sent.
        server.reward = MockResponse().setResponseCode(500)
        assertEquals("not rewarded", playToTheEnd("req-refused"))
        server.await("event=REWARD_FAIL")
    }
}
