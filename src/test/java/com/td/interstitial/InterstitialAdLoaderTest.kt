package com.td.interstitial

import android.os.Looper
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDInterstitialBean
import com.td.out.TDInterstitialConfig
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdLoaderTest {
    private val server = MockWebServer()
    private var bid = MockResponse()
    private val bidBodies = Collections.synchronizedList(ArrayList<String>())
    private val results = LinkedBlockingQueue<Any>()
    private val listener = object : BaseAdLoader.LoaderLoadListener<TDInterstitialBean> {
        override fun onLoaderLoadSuccess(bean: TDInterstitialBean) {
            results.add(bean)
        }

        override fun onLoaderLoadFail(what: String, e: TDError) {
            results.add(e)
        }
    }

    @Before
    fun startSdk() {
        // The TD ad server's stand-in: answers the bid with [bid] and every event report with 200.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path != "/bid") return MockResponse()
                bidBodies.add(request.body.readUtf8())
                return bid
            }
        }
        val strategy = JSONObject().put("bidUrl", server.url("/bid")).put("eventReportUrl", server.url("/event"))
        TDSDK.init(RuntimeEnvironment.getApplication(), strategy.toString())
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    private fun startLoad(placementId: String, adTimeOut: Int = 5) {
        InterstitialAdLoader(placementId, TDInterstitialConfig(adTimeOut), listener).startLoad()
    }

    /** Loads [placementId] and waits for the result (a bean or a TDError), running the main looper. */
    private fun load(placementId: String, adTimeOut: Int = 5): Any {
        startLoad(placementId, adTimeOut)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            results.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no load result")
    }

    @Test
    fun imageAdLoadsFromBidAndThenFromCache() {
        bid = MockResponse().setBody("""{"id":"req-image","adm":"<img src=\"a.png\">","creativeWidth":320,"creativeHeight":480}""")
        val ad = load("p-image") as TDInterstitialBean
        assertEquals("<img src=\"a.png\">", ad.adm)
        assertEquals(320, ad.creativeWidth)
        assertEquals("p-image", ad.unitId)
        assertTrue(ad.isImageAd())
        assertEquals(1, bidBodies.size)
        assertTrue(bidBodies[0].contains("placementId=p-image"))

        val cached = load("p-image") as TDInterstitialBean
        assertEquals("req-image", cached.id)
        assertEquals(1, bidBodies.size)
    }

    @Test
    fun noContentOn204() {
        bid = MockResponse().setResponseCode(204)
        assertEquals(TDError.AD_NO_CONTENT, load("p-204"))
    }

    @Test
    fun networkErrorOnServerErrorAndOnBrokenConnection() {
        bid = MockResponse().setResponseCode(500)
        assertEquals(TDError.NETWORK_ERROR, load("p-500"))
        bid = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        assertEquals(TDError.NETWORK_ERROR, load("p-broken"))
    }

    @Test
    fun timeoutWhenTheBidIsLate() {
        bid = MockResponse().setBody("{}").setHeadersDelay(3, TimeUnit.SECONDS)
        assertEquals(TDError.AD_REQUEST_TIMEOUT, load("p-late", adTimeOut = 1))
    }

    @Test
    fun secondLoadWhileLoadingFails() {
        bid = MockResponse().setBody("{}").setHeadersDelay(2, TimeUnit.SECONDS)
        startLoad("p-busy")
        assertEquals(TDError.AD_IS_LOADING, load("p-busy"))
    }

    @Test
    fun emptyPlacementIdFails() {
        assertEquals(TDError.PLACEMENT_ID_IS_EMPTY, load(""))
    }
}
