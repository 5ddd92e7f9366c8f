/*
 * Runs the interstitial and reward-video flows end to end in Robolectric against one
 * MockWebServer. The dispatcher answers bids, event reports, trackers and the video file, and
 * counts closeReported down when a close event arrives. The load listeners hand the loaded beans
 * to run through the loaded fields, which waitFor polls while it runs the main looper. Each show
 * only asks for an activity, so run builds that activity itself from the intent Robolectric
 * recorded, then acts out the player's taps or the video's time. The latches make run wait for the
 * close report and for the reward callback before it moves on.
 */
package example

import android.os.Looper
import android.view.View
import com.evlaLin.mediation.R
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDInterstitialBean
import com.td.core.cache.entity.TDRewardVideoBean
import com.td.interstitial.InterstitialAdImpl
import com.td.interstitial.InterstitialAdLoader
import com.td.interstitial.TDInterstitialImageActivity
import com.td.out.TDInterstitialConfig
import com.td.out.TDInterstitialEventListener
import com.td.out.TDRewardItem
import com.td.out.TDRewardVideoConfig
import com.td.out.TDRewardVideoEventListener
import com.td.rewardvideo.RewardVideoAdImpl
import com.td.rewardvideo.RewardVideoAdLoader
import com.td.rewardvideo.TDRewardVideoActivity
import com.td.vastXml
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * A game's use of the TD ad part: starts TDSDK with a strategy that points at a stand-in ad server
 * on this machine, loads an interstitial, shows it, taps it and closes it, then loads a reward video,
 * watches it to its end and closes it, printing each event and the reward.
 */
@RunWith(RobolectricTestRunner::class)
class TdExample {
    private val server = MockWebServer()
    /**
     * Counted down when an event report starting with event=CLOSE reaches the server; run awaits
     * it after the close tap.
     */
    private val closeReported = CountDownLatch(1)
    private val rewardReported = CountDownLatch(1)
    /**
     * Set only by the load listeners on success and null until then; a null after waitFor makes
     * run shut the server and return.
     */
    private var loaded: TDInterstitialBean? = null
    private var rewardLoaded: TDRewardVideoBean? = null
    private val loadListener = object : BaseAdLoader.LoaderLoadListener<TDInterstitialBean> {
        override fun onLoaderLoadSuccess(bean: TDInterstitialBean) {
            println("game: ad loaded, request ${bean.id}")
            loaded = bean
        }

        override fun onLoaderLoadFail(what: String, error: TDError) {
            println("game: ad failed to load: $error")
        }
    }
    private val rewardLoadListener = object : BaseAdLoader.LoaderLoadListener<TDRewardVideoBean> {
        override fun onLoaderLoadSuccess(bean: TDRewardVideoBean) {
            println("game: reward video loaded, request ${bean.id}")
            rewardLoaded = bean
        }

        override fun onLoaderLoadFail(what: String, error: TDError) {
            println("game: reward video failed to load: $error")
        }
    }

    /** Lets the main thread run until [done], for 10 seconds at the most. */
    private fun waitFor(done: () -> Boolean) {
        // Robolectric's main looper runs posted work only when idled, so each round runs that work
        // and then sleeps 50 ms. 200 rounds of 50 ms give the 10 seconds. If done never turns
        // true, it returns quietly after the last round.
        for (i in 0 until 200) {
            if (done()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun run() {
        // An image answer: adm is the creative's markup, and its impression tracker URL is on this
        // server.
        val ad = JSONObject().put("id", "example-request").put("adm", "<img src=\"https://cdn.example/ad.png\">")
            .put("creativeWidth", 320).put("creativeHeight", 480).put("clickUrl", "https://landing.example/")
            .put("imptrackers", JSONArray().put(server.url("/impression")))
        val rewardAd = JSONObject().put("id", "example-reward-request").put("videoVast", vastXml(server.url("/").toString()))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Reading the body consumes it, so it is read once here, and this copy serves both
                // the CLOSE check and the routing.
                val body = request.body.readUtf8()
                println("ad server: ${request.method} ${request.path} $body")
                if (body.startsWith("event=CLOSE")) closeReported.countDown()
                // Order matters: /video.mp4 comes first, then every other non-bid path gets an
                // empty 200, and only bids are told apart by their form body. A bid naming
                // placementId=example-reward gets the VAST answer; example-placement does not
                // contain that text, so it falls to else and gets the image.
                return when {
                    request.path == "/video.mp4" -> MockResponse().setBody("video")
                    request.path != "/bid" -> MockResponse()
                    body.contains("placementId=example-reward") -> MockResponse().setBody(rewardAd.toString())
                    else -> MockResponse().setBody(ad.toString())
                }
            }
        }
        val app = RuntimeEnvironment.getApplication()
        // The strategy is passed as a JSON string that points bids and event reports at this
        // server and names the reward.
        TDSDK.init(app, JSONObject().put("bidUrl", server.url("/bid")).put("eventReportUrl", server.url("/event"))
            .put("rewardName", "coin").put("rewardNumber", "5").toString())

        InterstitialAdLoader("example-placement", TDInterstitialConfig(5), loadListener).startLoad()
        waitFor { loaded != null }
        // When no ad loaded, the elvis return shuts the server and ends run here.
        val interstitial = InterstitialAdImpl(loaded ?: return server.shutdown(), TDInterstitialConfig(5))
        interstitial.setEventListener(object : TDInterstitialEventListener {
            override fun onAdShowed() = println("game: ad showed")
            override fun onAdClicked() = println("game: ad clicked")
            override fun onAdDismissed() = println("game: ad dismissed")
            override fun onAdShowedFail(error: TDError) = println("game: ad failed to show: $error")
        })
        // Robolectric records the activity intent that show starts instead of launching it;
        // nextStartedActivity takes it off that queue, so it is read right after show.
        interstitial.show()

        // The system starts the screen the SDK asked for; the player taps the ad, then closes it.
        val screen = Robolectric.buildActivity(TDInterstitialImageActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.td_image_click)!!.performClick()
        println("system: opened ${shadowOf(app).nextStartedActivity.dataString}")
        screen.findViewById<View>(R.id.td_close)!!.performClick()
        // Waits up to 5 seconds; the result is not checked, so run goes on either way.
        closeReported.await(5, TimeUnit.SECONDS)

        // The reward video: its VAST is parsed and its video cached before the load succeeds.
        RewardVideoAdLoader("example-reward", TDRewardVideoConfig("example-user", 5), rewardLoadListener).startLoad()
        waitFor { rewardLoaded != null }
        val rewardVideo = RewardVideoAdImpl(rewardLoaded ?: return server.shutdown(), TDRewardVideoConfig("example-user", 5))
        rewardVideo.setEventListener(object : TDRewardVideoEventListener {
            override fun onAdShowed() = println("game: reward video showed")
            override fun onAdClicked() = println("game: reward video clicked")
            override fun onAdDismissed() = println("game: reward video dismissed")
            override fun onAdShowedFail(error: TDError) = println("game: reward video failed to show: $error")
            override fun onRewardedSuccess(item: TDRewardItem) =
                println("game: player rewarded with ${item.itemNumber} ${item.itemName}").also { rewardReported.countDown() }
            override fun onRewardedFail() = println("game: player not rewarded").also { rewardReported.countDown() }
        })
        rewardVideo.show()
        // The player watches the 8-second video to its end, then closes it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(8000, 0) }
        val player = Robolectric.buildActivity(TDRewardVideoActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Advancing 9 seconds of looper time, one more than the 8000 ms duration, lets playback
        // reach its end before the back press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        player.get().onBackPressed()
        rewardReported.await(5, TimeUnit.SECONDS)
        server.shutdown()
    }
}
