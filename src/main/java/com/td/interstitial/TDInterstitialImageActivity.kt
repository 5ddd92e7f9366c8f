/*
 * Takes the ad handed over through the companion's static field, builds its event callback, and
 * shows the bean's markup in a web view sized to the creative, with a click overlay and a close
 * button. The field is cleared on first read, so each handed ad is shown by one activity only.
 * With no ad, or with empty markup, the activity finishes at once; only the empty-markup case
 * reports onAdShowedFail.
 */
package com.td.interstitial

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.evlaLin.mediation.R
import com.td.common.utils.UrlOpener
import com.td.core.TDError
import com.td.core.base.ad.BaseAd

/**
 * Shows an image interstitial: the bean's markup at its creative size, opening its click URL
 * (else its fallback URL) when tapped.
 */
class TDInterstitialImageActivity : Activity() {
    private var mCallback: BaseAd.AdEventCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity finds the field already cleared and finishes without reporting
        // anything.
        val impl = mAdImpl ?: return finish()
        mAdImpl = null
        val callback = impl.createEventListener()
        mCallback = callback
        val bean = impl.bean
        if (bean.adm.isEmpty()) {
            callback.onAdShowedFail(TDError.AD_IS_INVALID)
            return finish()
        }
        setContentView(R.layout.td_activity_image)
        // Sizes are in dp. For example, 320x480 on a density of 2 gives 640x960 pixels. A zero or
        // negative size keeps the layout's own size.
        if (bean.creativeWidth > 0 && bean.creativeHeight > 0) {
            val density = resources.displayMetrics.density
            findViewById<View>(R.id.td_image)?.layoutParams = FrameLayout.LayoutParams(
                (bean.creativeWidth * density).toInt(), (bean.creativeHeight * density).toInt(), Gravity.CENTER
            )
        }
        findViewById<WebView>(R.id.td_image_web)?.loadDataWithBaseURL(null, bean.adm, "text/html", "utf-8", null)
        findViewById<View>(R.id.td_image_click)?.setOnClickListener {
            // The fallback URL is tried only when the click URL is empty or no app opens it;
            // onAdClicked is reported either way.
            if (!UrlOpener.open(this, bean.clickUrl)) {
                UrlOpener.open(this, bean.fallbackUrl)
            }
            callback.onAdClicked()
        }
        findViewById<View>(R.id.td_close)?.setOnClickListener { close() }
        callback.onAdShowed()
    }

    /**
     * Back and the close button both report onAdDismissed before finishing.
     */
    private fun close() {
        mCallback?.onAdDismissed()
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
    }

    companion object {
        private var mAdImpl: InterstitialAdImpl? = null

        /** Hands the ad to show to the next activity. */
        @JvmStatic
        fun setStaticInterstitialAdImpl(impl: InterstitialAdImpl) {
            mAdImpl = impl
        }
    }
}
