/*
 * Turns SDK events into fire-and-forget HTTP calls. Event reports are posted to the global
 * strategy's track URL, and tracker URLs are fetched with GET. Every answer goes to one shared
 * callback that does nothing.
 */
package com.td.core.track

import com.td.common.nohttp.rest.Response
import com.td.core.base.bean.AdBean
import com.td.core.http.HttpClient
import com.td.core.http.RequestParams
import com.td.core.http.ResponseCallback
import com.td.core.setting.SdkSettings

/**
 * Reports the SDK's events to the strategy's track URL and fires tracking URLs, in the background;
 * the answers are ignored.
 */
object EventTracker {
    /**
     * One instance serves every request, since no answer is acted on.
     */
    private val mIgnored = object : ResponseCallback() {
        override fun onRequestSucceed(what: Int, data: String) {
        }

        override fun onCodeError(what: Int, response: Response<String>?) {
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {
        }
    }

    /** Reports [event] of [placementId], with its [requestId] when one is known. */
    fun track(event: String, placementId: String, requestId: String = "") {
        // Until a global strategy exists there is no track URL, so the event is dropped.
        val strategy = SdkSettings.getGlobalStrategy() ?: return
        // An empty requestId is still sent, as an empty value.
        val params = mapOf("event" to event, "placementId" to placementId, "requestId" to requestId)
        HttpClient.post(strategy.trackUrl, RequestParams.of(params), mIgnored)
    }

    /** Reports [event] of the ad [bean]; its impression and click trackers go with the impression and the click. */
    fun track(event: String, bean: AdBean) {
        track(event, bean.unitId, bean.id)
        // Only these two event names also fire the bean's tracker URLs; other events are only
        // reported.
        when (event) {
            "EFFECTIVE_IMPRESSION" -> bean.getImpressionTrackers()?.let { track(it) }
            "CLICK" -> bean.getClickTrackers()?.let { track(it) }
        }
    }

    /** Fires each of [urls]. */
    fun track(urls: List<String>) {
        // Each URL becomes its own request, with no ordering between them.
        urls.forEach { track(it) }
    }

    /** Fires [url]. */
    fun track(url: String) {
        HttpClient.get(url, mIgnored)
    }
}
