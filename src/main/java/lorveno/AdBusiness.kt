/*
 * Provides the base for an ad network integration. Subclasses supply setup, teardown and one
 * factory per ad format, and createAd sends each AdType to the matching factory. handlerTROASCache
 * adds ad revenue into ten persisted buckets, each with its own threshold. When a bucket reaches
 * its threshold, it logs a Firebase Analytics event and a revenue event through FbEventTracker,
 * then resets that bucket to zero.
 */
package lorveno

import crypto.StringDecryptor
import ads.AdType
import app.facebook.FbEventTracker
import app.storage.MmkvStore
import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

abstract class AdBusiness {
    abstract fun init(activity: Activity, appKey: String)

    abstract fun destroy(context: Context)
    abstract fun retryAfterNetOk()

    abstract fun isInitSuccess(): Boolean


    var mAppKey: String? = null

    /**
     * BANNER_ALT and BANNER both go to createBannerAd. Any factory may return null, and that null
     * is passed straight to the caller; AdInstance.loadAd treats it as a failed load.
     */
    open fun createAd(type: AdType): BaseAd? {
        val ad = when (type) {
            AdType.BANNER_ALT,
            AdType.BANNER -> {
                createBannerAd()
            }

            AdType.SPLASH -> {
                createSplashAd()
            }

            AdType.NATIVE -> {
                createNativeAd()
            }

            AdType.INSERT -> {
                createInsertAd()
            }

            AdType.REWARD -> {
                createRewardAd()
            }

            AdType.CUSTOM -> {
                createCustomAd()
            }

            AdType.AUDIO_ICON -> createAudioIconAd()
            AdType.AUDIO_BANNER -> createAudioBannerAd()
            AdType.AUDIO_REWARDED_ICON -> createAudioRewardedIconAd()
            AdType.AUDIO_REWARDED_BANNER -> createAudioRewardedBannerAd()



        }
        return ad
    }

    abstract fun createSplashAd(): BaseAd?

    abstract fun createBannerAd(): BaseAd?
    abstract fun createInsertAd(): BaseAd?
    abstract fun createRewardAd(): BaseAd?
    abstract fun createNativeAd(): BaseAd?
    abstract fun createCustomAd(): BaseAd?
    abstract fun createAudioIconAd(): BaseAd?
    abstract fun createAudioBannerAd(): BaseAd?
    abstract fun createAudioRewardedIconAd(): BaseAd?
    abstract fun createAudioRewardedBannerAd(): BaseAd?

    fun handlerTROASCache(revenue: Double) {
        // Holds one storage key per bucket. Index i here lines up with thresholds[i] and
        // eventNames[i], so the three arrays must keep the same length and order.
        val keyArrayStr = arrayOf(
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "")
        )

        // Thresholds rise in steps of 0.01, so low buckets fire often and high buckets fire
        // rarely.
        val thresholds =
            floatArrayOf(0.01f, 0.02f, 0.03f, 0.04f, 0.05f, 0.06f, 0.07f, 0.08f, 0.09f, 0.1f)
        val eventNames = arrayOf(
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "")
        )
        // Every bucket is updated on every call, whether or not it fires.
        for (i in 0..9) {
            // Adds this revenue to the bucket's stored total, starting from 0 when nothing is
            // stored. Example: stored 0.015 plus revenue 0.01 gives 0.025, which passes bucket 1's
            // 0.02 threshold but not bucket 2's 0.03. The sum is done in Float.
            val cached =
                MmkvStore.getFloat(keyArrayStr[i], 0f) + revenue.toFloat()
            if (cached >= thresholds[i]) {
                val params = Bundle().apply {
                    putDouble(
                        StringDecryptor.decrypt("", ""), cached.toDouble()
                    )
                    putString(
                        StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", "")
                    )
                }
                // Reports the accumulated total, not just this call's revenue, under the bucket's
                // own event name.
                Firebase.analytics.logEvent(eventNames[i], params)
                FbEventTracker.trackFBTotalAdsRevenue(
                    StringDecryptor.decrypt("", "") + eventNames[i], cached.toDouble()
                )
                // Resets the bucket so the next total starts from zero. Any overshoot above the
                // threshold is reported once and not carried over.
                MmkvStore.putFloat(keyArrayStr[i], 0f)

            } else {
                // Below the threshold, stores the new total for the next call.
                MmkvStore.putFloat(keyArrayStr[i], cached)
            }
        }
    }

}
