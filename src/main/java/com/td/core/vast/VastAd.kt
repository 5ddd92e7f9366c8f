package com.td.core.vast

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
            TODO("[12/12]")
        }
    }
}

/**
 * The linear video of a [VastAd], with its tracking URLs.
 */
class VideoAd {
    var mediaUrl: String = ""
    var clickThrough: String = ""
    var clickTrackers: List<String> = emptyList()
    var muteTrackers: List<String>? = null
    var unmuteTrackers: List<String>? = null
    var pauseTrackers: List<String>? = null
    var resumeTrackers: List<String>? = null
    var skipTrackers: List<String>? = null
    var closeTrackers: List<String>? = null

    /** The progress URLs by position; each is removed once fired. */
    var progressTrackers: MutableMap<Int, List<String>>? = null
    var companions: List<CompanionAd>? = null
}

/**
 * A banner shown with the video.
 */
class CompanionAd {
    var clickUrl: String = ""
    var clickTrackers: List<String> = emptyList()
    var impression: String? = null
}

/**
 * A card shown after the video.
 */
class EndCard {
    var clickUrl: String = ""
    var clickTrackers: List<String> = emptyList()
    var impressions: List<String>? = null
}
