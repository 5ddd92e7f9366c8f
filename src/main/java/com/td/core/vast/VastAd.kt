/*
 * Parses VAST XML into a VastAd off the main thread: the impression URLs, the first Linear element
 * as a VideoAd, and the Companion elements split into end cards and banners. Lookups use
 * getElementsByTagName, so tags match anywhere below the root, not only as direct children.
 * VideoAd turns timed Tracking events into a map from whole seconds to URLs. CompanionCreative
 * reads the click, resource and view-tracker fields that banners and end cards share.
 */
package com.td.core.vast

import com.td.common.tools.TaskExecutor
import com.td.common.utils.LogUtil
import org.w3c.dom.Element
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * A VAST ad: its impression URLs, its linear video and its end cards.
 */
class VastAd {
    var impressions: List<String>? = null
    var videoAd: VideoAd? = null
    var endCards: List<EndCard>? = null

    companion object {
        /** Parses [xml] off the main thread and calls [callback] with the ad, or null. */
        @JvmStatic
        fun parseFromXmlAsync(xml: String, callback: (VastAd?) -> Unit) {
            // The callback runs on a worker thread, so a caller that touches views must post back
            // to the main thread itself.
            TaskExecutor.runAsync(Runnable { callback(parse(xml)) })
        }

        private fun parse(xml: String): VastAd? {
            val root = try {
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(xml))).documentElement
            } catch (e: Exception) {
                LogUtil.w("vast parse failed: $e")
                return null
            }
            val vastAd = VastAd()
            vastAd.impressions = root.texts("Impression")
            vastAd.videoAd = root.elements("Linear").firstOrNull()?.let { VideoAd.parse(it) }
            // A Companion whose renderingMode is end-card goes to endCards and every other one is
            // a banner. For example, three companions with one end-card give one end card and two
            // banners.
            val (endCards, companions) = root.elements("Companion").partition { it.getAttribute("renderingMode") == "end-card" }
            // Banners are stored on the video ad, so they are kept only when a Linear was found.
            // An empty banner list is stored as null.
            vastAd.videoAd?.companions = companions.map { CompanionAd().apply { parse(it) } }.ifEmpty { null }
            // endCards is an empty list, not null, when there are no end cards.
            vastAd.endCards = endCards.map { EndCard().apply { parse(it) } }
            return vastAd
        }
    }
}

/**
 * The linear video of a [VastAd], with its tracking URLs.
 */
class VideoAd {
    var mediaUrl: String = ""
    var clickThrough: String = ""
    /**
     * Lists filled by texts and trackers are never null after parse, only empty.
     */
    var clickTrackers: List<String> = emptyList()
    var muteTrackers: List<String>? = null
    var unmuteTrackers: List<String>? = null
    var pauseTrackers: List<String>? = null
    var resumeTrackers: List<String>? = null
    var skipTrackers: List<String>? = null
    var closeTrackers: List<String>? = null

    /** The progress URLs by position in whole seconds; each is removed once fired. */
    var progressTrackers: MutableMap<Int, List<String>>? = null
    var companions: List<CompanionAd>? = null

    companion object {
        internal fun parse(linear: Element): VideoAd {
            val videoAd = VideoAd()
            val mediaFiles = linear.elements("MediaFile")
            // Prefers the first MP4 file, else the first file of any type. With no MediaFile the
            // URL is empty.
            val mediaFile = mediaFiles.firstOrNull { it.getAttribute("type") == "video/mp4" } ?: mediaFiles.firstOrNull()
            videoAd.mediaUrl = mediaFile?.textContent?.trim().orEmpty()
            videoAd.clickThrough = linear.texts("ClickThrough").firstOrNull().orEmpty()
            videoAd.clickTrackers = linear.texts("ClickTracking")
            videoAd.muteTrackers = linear.trackers("mute")
            videoAd.unmuteTrackers = linear.trackers("unmute")
            videoAd.pauseTrackers = linear.trackers("pause")
            videoAd.resumeTrackers = linear.trackers("resume")
            // Both skip and closeLinear events count as skip trackers.
            videoAd.skipTrackers = linear.trackers("skip", "closeLinear")
            videoAd.closeTrackers = linear.trackers("close")
            // A missing or unreadable Duration counts as 0, which puts every quartile point at
            // second 0.
            val duration = seconds(linear.texts("Duration").firstOrNull().orEmpty()) ?: 0
            // Quartile points are whole seconds, rounded down by integer division. For example, a
            // 30 s video gives 0, 7, 15, 22 and 30.
            val points = mapOf("start" to 0, "firstQuartile" to duration / 4, "midpoint" to duration / 2,
                "thirdQuartile" to duration * 3 / 4, "complete" to duration)
            val progress = HashMap<Int, List<String>>()
            for (tracking in linear.elements("Tracking")) {
                val offset = tracking.getAttribute("offset")
                // Named quartile events use those points. A progress event uses its offset, either
                // a percent of the duration or an HH:MM:SS time. Any other event, such as mute,
                // gives null and is skipped.
                val position = points[tracking.getAttribute("event")] ?: when {
                    tracking.getAttribute("event") != "progress" -> null
                    // For example, an offset of 25% on a 30 s video gives 30*25/100 = 7. An
                    // unreadable percent gives null.
                    offset.endsWith("%") -> offset.dropLast(1).toIntOrNull()?.let { duration * it / 100 }
                    else -> seconds(offset)
                }
                val url = tracking.textContent.trim()
                if (position != null && url.isNotEmpty()) {
                    // URLs for the same second accumulate, so a start event and a progress event
                    // at 00:00:00 both land at second 0.
                    progress[position] = progress[position].orEmpty() + url
                }
            }
            videoAd.progressTrackers = progress
            return videoAd
        }

        /** Whole seconds of a VAST time, HH:MM:SS[.mmm]. */
        private fun seconds(time: String): Int? {
            // Any part that is not a number makes the whole result null, through the return from
            // inside the lambda.
            val parts = time.trim().split(":").map { it.toDoubleOrNull() ?: return null }
            // For example, 00:01:05.500 gives 0*3600 + 1*60 + 5.5 = 65.5, cut to 65. A time
            // without exactly three parts gives null.
            return if (parts.size == 3) (parts[0] * 3600 + parts[1] * 60 + parts[2]).toInt() else null
        }
    }
}

/**
 * A creative of a [VastAd] companion: a web page or image shown from [resourceUrl], else the [html].
 */
open class CompanionCreative {
    var clickUrl: String = ""
    var clickTrackers: List<String> = emptyList()
    var resourceUrl: String = ""
    var html: String = ""

    /** The URLs of the creative's view. */
    protected var viewTrackers: List<String> = emptyList()

    /**
     * Each field takes the first non-empty trimmed text of its tag, or an empty string when there
     * is none.
     */
    internal fun parse(companion: Element) {
        clickUrl = companion.texts("CompanionClickThrough").firstOrNull().orEmpty()
        clickTrackers = companion.texts("CompanionClickTracking")
        // StaticResource text is tried before IFrameResource. For example, with only an iframe
        // URL, that URL is used.
        resourceUrl = (companion.texts("StaticResource") + companion.texts("IFrameResource")).firstOrNull().orEmpty()
        html = companion.texts("HTMLResource").firstOrNull().orEmpty()
        // creativeView trackers are kept here for the subclasses, which expose them in different
        // shapes.
        viewTrackers = companion.trackers("creativeView")
    }
}

/**
 * A banner shown with the video.
 */
class CompanionAd : CompanionCreative() {
    /**
     * A banner exposes only its first view tracker, or null when there is none.
     */
    val impression: String?
        get() = viewTrackers.firstOrNull()
}

/**
 * A card shown after the video.
 */
class EndCard : CompanionCreative() {
    /**
     * An end card exposes all of its view trackers.
     */
    val impressions: List<String>
        get() = viewTrackers
}

/**
 * Returns every descendant with the tag, in document order. The cast holds because
 * getElementsByTagName returns only elements.
 */
private fun Element.elements(tag: String): List<Element> {
    val nodes = getElementsByTagName(tag)
    return (0 until nodes.length).map { nodes.item(it) as Element }
}

/**
 * Returns the trimmed text of each matching descendant, dropping empty ones.
 */
private fun Element.texts(tag: String): List<String> = elements(tag).map { it.textContent.trim() }.filter { it.isNotEmpty() }

/**
 * Returns the trimmed, non-empty URLs of Tracking descendants whose event attribute is one of
 * events.
 */
private fun Element.trackers(vararg events: String): List<String> =
    elements("Tracking").filter { it.getAttribute("event") in events }.map { it.textContent.trim() }.filter { it.isNotEmpty() }
