package example

import android.os.Looper
import android.view.View
import com.evlaLin.mediation.R
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDInterstitialBean
import com.td.interstitial.InterstitialAdImpl
import com.td.interstitial.InterstitialAdLoader
import com.td.interstitial.TDInterstitialImageActivity
import com.td.out.TDInterstitialConfig
import com.td.out.TDInterstitialEventListener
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

/**
 * A game's use of the TD ad part: starts TDSDK with a strategy that points at a stand-in ad server
 * on this machine, loads an interstitial, shows it, taps it and closes it, printing each event.
 */
@RunWith(RobolectricTestRunner::class)
class TdExample {
    private val server = MockWebServer()
    private val closeReported = CountDownLatch(1)
    private var loaded: TDInterstitialBean? = null
    private val loadListener = object : BaseAdLoader.LoaderLoadListener<TDInterstitialBean> {
        override fun onLoaderLoadSuccess(bean: TDInterstitialBean) {
            println("game: ad loaded, request ${bean.id}")
            loaded = bean
        }

        override fun onLoaderLoadFail(what: String, e: TDError) {
            println("game: ad failed to load: $e")
        }
    }

    @Test
    fun run() {
        val ad = JSONObject().put("id", "example-request").put("adm", "<img src=\"https://cdn.example/ad.png\">")
            .put("creativeWidth", 320).put("creativeHeight", 480).put("clickUrl", "https://landing.example/")
            .put("imptrackers", JSONArray().put(server.url("/impression")))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = request.body.readUtf8()
                println("ad server: ${request.method} ${request.path} $body")
                if (body.startsWith("event=CLOSE")) closeReported.countDown()
                return if (request.path == "/bid") MockResponse().setBody(ad.toString()) else MockResponse()
            }
        }
        val app = RuntimeEnvironment.getApplication()
        TDSDK.init(app, JSONObject().put("bidUrl", server.url("/bid")).put("eventReportUrl", server.url("/event")).toString())

        InterstitialAdLoader("example-placement", TDInterstitialConfig(5), loadListener).startLoad()
        for (i in 0 until 200) {
            if (loaded != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val interstitial = InterstitialAdImpl(loaded ?: return server.shutdown(), TDInterstitialConfig(5))
        interstitial.setEventListener(object : TDInterstitialEventListener {
            override fun onAdShowed() = println("game: ad showed")
            override fun onAdClicked() = println("game: ad clicked")
            override fun onAdDismissed() = println("game: ad dismissed")
            override fun onAdShowedFail(error: TDError) = println("game: ad failed to show: $error")
        })
        interstitial.show()

        // The system starts the screen the SDK asked for; the player taps the ad, then closes it.
        val screen = Robolectric.buildActivity(TDInterstitialImageActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.td_image_click)!!.performClick()
        println("system: opened ${shadowOf(app).nextStartedActivity.dataString}")
        screen.findViewById<View>(R.id.td_close)!!.performClick()
        closeReported.await(5, TimeUnit.SECONDS)
        server.shutdown()
    }
}
