/*
 * Parses the shared vastXml with VastAd and checks the chosen media file, the skip trackers and
 * the companion, and that broken XML gives null.
 */
package com.td.core.vast

import com.td.vastXml
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VastAdTest {
    /**
     * parseFromXmlAsync answers through a callback, so a future carries the result back to the
     * test, waiting at most 5 s.
     */
    private fun parse(xml: String): VastAd? {
        val result = CompletableFuture<VastAd?>()
        VastAd.parseFromXmlAsync(xml) { result.complete(it) }
        return result.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun readsTheMp4SkipTrackersAndCompanionOrNullForBrokenXml() {
        val video = parse(vastXml("/"))!!.videoAd!!
        // Of the webm and mp4 media files, the mp4 one is chosen.
        assertEquals("/video.mp4", video.mediaUrl)
        // Both the skip and closeLinear trackers count as skip trackers, in document order.
        assertEquals(listOf("/skip", "/lin-close"), video.skipTrackers)
        // Only the static banner companion is listed; the HTML end-card companion is not among
        // companions.
        val banner = video.companions!!.single()
        assertEquals(listOf("/banner.png", "/bview", "/blanding"), listOf(banner.resourceUrl, banner.impression, banner.clickUrl))
        assertNull(parse("<VAST><Ad>"))
    }
}
