package com.td.core.base.ad

/**
 * Events every TD ad reports.
 */
interface BaseAdEventListener {
    /** The ad was clicked. */
    fun onAdClicked()

    /** The ad was closed. */
    fun onAdDismissed()

    /** The ad was shown. */
    fun onAdShowed()
}
