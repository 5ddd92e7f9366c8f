/*
 * Checks that a reward-video load turns away bid answers with nothing to play. TdServer starts the
 * SDK and answers each bid with whatever its bid field holds. Each case uses its own placement id,
 * so its result and its cache entry stay apart from the other case.
 */
package com.td.rewardvideo

import com.td.TdServer
import com.td.core.TDError
import com.td.vastXml
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardVideoAdLoaderTest {
    private val server = TdServer()

    @After
    fun stopServer() = server.shutdown()

    /** A reward video needs a video: an image answer, or a VAST without media, is no content and is not kept. */
    @Test
    fun answerWithoutAVideoIsNoContent() {
        server.startSdk()
        server.bid = MockResponse().setBody("""{"id":"req-image","adm":"<img src=\"a.png\">"}""")
        assertEquals(TDError.AD_NO_CONTENT, server.loadReward("p-image"))

        // Takes the VAST this server would serve and cuts out its MediaFiles element, leaving an
        // ad with no media to play.
        val noMedia = vastXml(server.base).replace(Regex("<MediaFiles>.*</MediaFiles>"), "")
        server.bid = MockResponse().setBody(JSONObject().put("id", "req-no-media").put("videoVast", noMedia).toString())
        assertEquals(TDError.AD_NO_CONTENT, server.loadReward("p-no-media"))
        // The load must also leave nothing cached under the placement.
        assertNull(RewardVideoCache.getCachedAd("p-no-media"))
    }
}
