/*
 * Checks that a load started before TDSDK.init fails through the listener with
 * SDK_HAS_NOT_BEEN_INITIALIZED.
 */
package com.td.interstitial

import com.td.core.TDError
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDInterstitialBean
import com.td.out.TDInterstitialConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Its own sandbox (classes loaded anew), so no other test has started TDSDK in it.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.td.interstitial"])
class InterstitialAdLoaderUnstartedTest {
    @Test
    fun loadBeforeSdkStartFails() {
        // The callback sets this and the test reads it right after startLoad, so the failure has
        // to be reported before startLoad returns; a posted callback would leave it null.
        var failure: TDError? = null
        val listener = object : BaseAdLoader.LoaderLoadListener<TDInterstitialBean> {
            override fun onLoaderLoadSuccess(bean: TDInterstitialBean) {
            }

            override fun onLoaderLoadFail(what: String, error: TDError) {
                failure = error
            }
        }
        InterstitialAdLoader("p-unstarted", TDInterstitialConfig(5), listener).startLoad()
        assertEquals(TDError.SDK_HAS_NOT_BEEN_INITIALIZED, failure)
    }
}
