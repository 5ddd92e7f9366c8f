/*
 * Turns the lifecycle callbacks for one ad into updates on its AdInstance, calls to its show
 * callback, counters saved in MmkvStore, and ThinkingTracker events. Load, fill and fill failure
 * set the fill state and start retries. Show and close switch the showing flag and
 * AdManager.hasFullAdShowing, so a show must be followed by a close to clear that global flag.
 * Click and completion only log, track and count. The listener keeps no state of its own:
 * everything lives on the wrapped AdInstance or in shared singletons.
 */
package lorveno

import android.text.TextUtils

import com.evlaLin.mediation.sdk.enums.AdErrorCode

import ads.AdLifecycleManager
import ads.AdManager
import ads.AdType
import ads.EvlaLinSdk2

import crypto.StringDecryptor

import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker

/**
 * Every callback changes the same AdInstance passed in here.
 */
class AdEventListener(@JvmField val ad: AdInstance) : AdListener2 {
    override fun onLoad() {
        Logger2.log(ad.adInfoTag + StringDecryptor.decrypt("", ""))
        // Nothing on the ad changes at load start; only the fill request is logged and tracked.
        ThinkingTracker.trackSdkAdFillRequest(ad.adConfig.type.typeName, ad.adConfig.adPosition)
    }

    override fun onFill(network: String, loadSeconds: Int) {
        Logger2.log(
            ad.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt(
                "",
                ""
            ) + ad.adObject?.mAdFillRevenue + StringDecryptor.decrypt(
                "",
                ""
            ) + loadSeconds + StringDecryptor.decrypt("", "")
        )
        // The network and fill time are stored, and the showing flag is cleared so the new fill
        // counts as not yet shown.
        ad.mFillNetwork = network
        ad.loadTimeMillis = System.currentTimeMillis()
        ad.adObject?.mIsAdShowing = false
        // Setting retryCount back to 0 means a later failure starts its retry sequence fresh.
        ad.retryCount = 0
        // The fill callback gets true but is kept; only onShow sets it to null.
        ad.mFillCallback?.invoke(true)

        ThinkingTracker.trackSdkAdFillSuccess(
            ad.adConfig.type.typeName,
            ad.adConfig.adPosition,
            network,
            loadSeconds
        )
    }

    override fun onFillFailed(errorCode: Int, msg: String, loadSeconds: Int) {
        Logger2.log(
            ad.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + errorCode + StringDecryptor.decrypt(
                "",
                ""
            ) + msg + StringDecryptor.decrypt(
                "",
                ""
            ) + loadSeconds + StringDecryptor.decrypt("", "")
        )
        // Clearing the network stops a failed fill from keeping the network of an earlier fill.
        ad.mFillNetwork = ""
        // Interstitial (INSERT) ads retry only when their business value equals a decrypted
        // constant; every other type always retries.
        if (AdType.INSERT == ad.adConfig.type) {
            if (StringDecryptor.decrypt("", "") == ad.adConfig.business) {
                ad.retryLoad()
            }
        } else {
            ad.retryLoad()
        }

        ThinkingTracker.trackSdkAdFillFail(
            ad.adConfig.type.typeName, ad.adConfig.adPosition, errorCode, msg, loadSeconds
        )
    }

    override fun onShow(placement: String, network: String, revenue: Double) {
        Logger2.log(
            ad.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + placement + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt("", "") + revenue
        )
        ad.showCallback?.onAdShow(placement)
        // The fill callback is dropped once the ad is shown, so a later refill cannot call a
        // callback left from an earlier load.
        ad.mFillCallback = null
        ad.adObject?.mIsAdShowing = true

        // hasFullAdShowing is set only for full-screen types and is reset only in onClose.
        if (AdManager.isFullAdType(ad.adConfig.type)) {
            EvlaLinSdk2.hideLoadingDialog()
            AdManager.hasFullAdShowing = true
        }
        // 保存看到广告的次数
        val key = StringDecryptor.decrypt(
            "",
            ""
        ) + ad.adObject?.mAdScene
        // The key is a decrypted prefix plus mAdScene; if adObject is null, Kotlin string
        // concatenation makes the key end in "null".
        val curTime = MmkvStore.getTimesByKey(key, 0)
        MmkvStore.setTimesByKey(key, curTime + 1)

        // Each show overwrites the level stored for the scene with the current
        // AdLifecycleManager.mCurLevel.
        MmkvStore.putInt(
            StringDecryptor.decrypt(
                "",
                ""
            ) + ad.adObject?.mAdScene, AdLifecycleManager.mCurLevel
        )

        // One placement stores its show time in epoch seconds. Two other placements reset an int
        // counter to 0. Any other placement writes nothing.
        when (placement) {
            StringDecryptor.decrypt(
                "",
                ""
            ) -> {
                MmkvStore.putLong(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ) + placement, System.currentTimeMillis() / 1000
                )
            }

            StringDecryptor.decrypt(
                "",
                ""
            ), StringDecryptor.decrypt(
                "",
                ""
            ) -> {
                MmkvStore.putInt(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ) + placement, 0
                )
            }
        }

        // Revenue is multiplied by 1000 before tracking; for example, 0.0025 is sent as 2.5.
        // Custom and audio types send no type-specific event, but they still reach
        // trackSdkAdShowSuccess below.
        when (ad.adConfig.type) {
            AdType.REWARD -> {
                ThinkingTracker.trackRVAdShow(placement, revenue * 1000)
            }

            AdType.NATIVE -> {
                ThinkingTracker.trackNativeAdShow(placement, revenue * 1000)
            }

            AdType.INSERT -> {
                ThinkingTracker.trackInterAdShow(placement, revenue * 1000)
            }

            AdType.BANNER -> {
                ThinkingTracker.trackBannerAdShow(placement, revenue * 1000)
            }

            AdType.SPLASH -> {
                ThinkingTracker.trackSplashAdShow(placement, revenue * 1000)
            }

            AdType.BANNER_ALT -> {
                ThinkingTracker.trackBannerAdShow(placement, revenue * 1000)
            }

            AdType.CUSTOM -> {}
            AdType.AUDIO_ICON -> {}
            AdType.AUDIO_REWARDED_ICON -> {}
            AdType.AUDIO_REWARDED_BANNER -> {}
            AdType.AUDIO_BANNER -> {}
        }

        ThinkingTracker.trackSdkAdShowSuccess(
            placement,
            ad.adConfig.type.typeName,
            ad.adConfig.adPosition,
            network,
            revenue * 1000
        )
        // Rewarded shows from one decrypted network name also raise a separate play counter by 1.
        if (StringDecryptor.decrypt(
                "",
                ""
            ) == network && AdType.REWARD == ad.adConfig.type
        ) {
            val playTimes = MmkvStore.getTimesByKey(StringDecryptor.decrypt(
                "",
                ""
            ), 0)
            MmkvStore.setTimesByKey(
                StringDecryptor.decrypt(
                    "",
                    ""
                ), playTimes + 1
            )
        }
    }

    override fun onShowFailed(placement: String, err: AdErrorCode) {
        Logger2.log(
            ad.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + placement + StringDecryptor.decrypt(
                "",
                ""
            ) + err.code + StringDecryptor.decrypt(
                "",
                ""
            ) + err.message
        )
        // The caller is told about the failure before any retry starts.
        ad.showCallback?.onAdShowFail(placement, err)
        // For one placement, the pending interstitial play-time check is cleared, matching the
        // close path below.
        if (StringDecryptor.decrypt(
                "",
                ""
            ) == placement
        ) {
            AdLifecycleManager.isCheckingSceneInterPlayTime = false
        }
        // Only CODE_SHOW_FAILED_AD_FAIL triggers a reload; other show errors leave the loaded ad
        // as it is.
        if (err.code == AdErrorCode.CODE_SHOW_FAILED_AD_FAIL) {
            ad.retryLoad()
        }
        ThinkingTracker.trackSdkAdShowFail(placement, ad.adConfig.type.typeName, err.code, err.message)
    }

    override fun onClick(placement: String, network: String, revenue: Double) {
        Logger2.log(
            ad.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + placement + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt(
                "",
                ""
            ) + revenue
        )

        ThinkingTracker.trackSdkAdShowClick(
            placement, ad.adConfig.type.typeName, ad.adConfig.adPosition, network, revenue * 1000
        )
        // This mirrors the play counter in onShow: rewarded clicks from the same network raise
        // their own counter.
        if (StringDecryptor.decrypt("", "") == network && AdType.REWARD == ad.adConfig.type) {
            val clickTimes =
                MmkvStore.getTimesByKey(StringDecryptor.decrypt(
                    "",
                    ""
                ), 0)
            MmkvStore.setTimesByKey(
                StringDecryptor.decrypt(
                    "",
                    ""
                ), clickTimes + 1
            )
        }
    }

    override fun onClose(scene: String, rewarded: Boolean) {
        // An empty scene falls back to mTempAdScene. If that is null as well, the original scene
        // is passed on at the callback.
        var sceneFromAc: String? = scene
        if (TextUtils.isEmpty(scene)) {
            sceneFromAc = ad.adObject?.mTempAdScene
        }
        Logger2.log(
            ad.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + sceneFromAc + StringDecryptor.decrypt(
                "",
                ""
            ) + rewarded
        )
        // The showing flag is cleared before the caller is notified, so the caller sees the ad as
        // closed.
        ad.adObject?.mIsAdShowing = false
        ad.showCallback?.onAdClose(sceneFromAc ?: scene, rewarded)

        // The next ad is requested at once after the close, so it is ready for the next show.
        ad.reLoadAd()
        if (AdManager.isFullAdType(ad.adConfig.type)) {
            AdManager.hasFullAdShowing = false
        }

        // For one scene name, the close time is stored in epoch seconds and the play-time check
        // flag is cleared.
        if (StringDecryptor.decrypt(
                "",
                ""
            ) == sceneFromAc
        ) {
            MmkvStore.putLong(
                StringDecryptor.decrypt(
                    "",
                    ""
                ) + sceneFromAc, System.currentTimeMillis() / 1000
            )
            AdLifecycleManager.isCheckingSceneInterPlayTime = false
        }
    }


    override fun onCompleted(placement: String, network: String, revenue: Double) {
        Logger2.log(
            ad.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + placement + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt("", "") + revenue
        )
        ThinkingTracker.trackSdkAdShowCompleted(
            placement, ad.adConfig.type.typeName, ad.adConfig.adPosition, network, revenue * 1000
        )
        // The rewarded-completion event is sent for every ad type that reports completion, not
        // only REWARD.
        ThinkingTracker.trackAdRvCompleted(placement, revenue * 1000)
    }


}
