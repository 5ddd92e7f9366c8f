/*
 * Runs InterstitialAdLoader against TdServer's bid endpoint and checks how each server answer
 * becomes a loaded bean or a TDError. Loads go through TdServer.load, which blocks until a result
 * arrives. bids() lists the bid requests, so a test can tell a network load from one answered out
 * of InterstitialCache.
 */
package com.td.interstitial

import android.net.Uri
import com.td.TdServer
import com.td.core.TDError
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDInterstitialBean
import com.td.out.TDInterstitialConfig
import com.td.playercommon.video.VideoCache
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InterstitialAdLoaderTest {
    private val server = TdServer()

    @Before
    fun startSdk() = server.startSdk()

    @After
    fun stopServer() = server.shutdown()

    private fun bids() = server.requests.filter { it.startsWith("/bid") }

    @Test
    fun imageAdLoadsFromBidAndThenFromCache() {
        server.bid = MockResponse().setBody("""{"id":"req-image","adm":"<img src=\"a.png\">","creativeWidth":320,"creativeHeight":480}""")
        val ad = server.load("p-image") as TDInterstitialBean
        assertEquals("<img src=\"a.png\">", ad.adm)
        assertEquals(320, ad.creativeWidth)
        assertEquals("p-image", ad.unitId)
        assertTrue(ad.isImageAd())
        assertEquals(1, bids().size)
        // The placement id travels in the bid request, so the single recorded bid names it.
        assertTrue(bids()[0].contains("placementId=p-image"))

        // A second load of the same placement is served from the cache, with the same ad id and
        // still only one bid.
        val cached = server.load("p-image") as TDInterstitialBean
        assertEquals("req-image", cached.id)
        assertEquals(1, bids().size)
    }

    @Test
    fun noContentOn204() {
        server.bid = MockResponse().setResponseCode(204)
        // A 204 answer means no ad, which is a separate error from a network failure.
        assertEquals(TDError.AD_NO_CONTENT, server.load("p-204"))
    }

    @Test
    fun networkErrorOnServerErrorAndOnBrokenConnection() {
        server.bid = MockResponse().setResponseCode(500)
        assertEquals(TDError.NETWORK_ERROR, server.load("p-500"))
        // A connection dropped after the request is reported the same way as a 500.
        server.bid = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        assertEquals(TDError.NETWORK_ERROR, server.load("p-broken"))
    }

    @Test
    fun failedVideoDownloadFailsTheLoadAndKeepsTheAd() {
        server.bidVideo("req-404")
        server.video = MockResponse().setResponseCode(404)
        // A failed video download fails the whole load with NETWORK_ERROR.
        assertEquals(TDError.NETWORK_ERROR, server.load("p-404"))
        val dir = VideoCache.getCachedFile(RuntimeEnvironment.getApplication(), Uri.parse(server.base + "video.mp4")).parentFile!!
        // The video cache directory keeps no partial file.
        assertTrue(dir.list().isNullOrEmpty())
        // The parsed ad stays cached for its placement even though the load failed.
        assertNotNull(InterstitialCache.getCachedAd("p-404"))
    }

    @Test
    fun timeoutWhenTheBidIsLate() {
        server.bid = MockResponse().setBody("{}").setHeadersDelay(3, TimeUnit.SECONDS)
        // The bid headers come after 3 s, but adTimeOut 1 is shorter than that, so the load times
        // out.
        assertEquals(TDError.AD_REQUEST_TIMEOUT, server.load("p-late", adTimeOut = 1))
    }

    @Test
    fun secondLoadWhileLoadingFails() {
        server.bid = MockResponse().setBody("{}").setHeadersDelay(2, TimeUnit.SECONDS)
        InterstitialAdLoader("p-busy", TDInterstitialConfig(5), object : BaseAdLoader.LoaderLoadListener<TDInterstitialBean> {
            override fun onLoaderLoadSuccess(bean: TDInterstitialBean) {}
            override fun onLoaderLoadFail(what: String, error: TDError) {}
        }).startLoad()
        // The first load is still waiting on its 2 s bid when a second load starts for the same
        // placement, so the second one fails.
        assertEquals(TDError.AD_IS_LOADING, server.load("p-busy"))
    }

    @Test
    fun emptyPlacementIdFails() {
        // An empty placement id fails with an error of its own.
        assertEquals(TDError.PLACEMENT_ID_IS_EMPTY, server.load(""))
    }
}
