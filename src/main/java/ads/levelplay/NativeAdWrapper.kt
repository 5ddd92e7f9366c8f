/*
 * Wraps a LevelPlay native ad for the shared ad base class, handling load, show, hide and a timed
 * retry that pauses with the lifecycle. A call to load goes through timeout bookkeeping and then
 * onto the UI thread, where loadNativeAd builds the SDK ad with a listener that reports back to
 * this wrapper. Showing first clears any visible native layouts through hideNative and then runs
 * the binder as the callback. The countdown timer, mAdLoadType and the impression listener are
 * shared between the instance methods and the companion helpers, and destroy releases the pending
 * ad, the timer and the listener.
 */
package ads.levelplay

import crypto.StringDecryptor
import ads.AdType
import ads.EvlaLinSdk2
import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BaseNativeAd
import app.storage.Logger2
import app.storage.PausableTimer
import app.storage.ThreadUtils
import android.text.TextUtils
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 原生广告封装类，使用 IronSource 的 Native Ad API，实现原生广告加载与展示，包含自动刷新功能。
class NativeAdWrapper : BaseNativeAd(), DefaultLifecycleObserver {
    var nativeAd: LevelPlayNativeAd? = null
    var mImpressionData: LevelPlayImpressionData? = null
    var pendingNativeAd: LevelPlayNativeAd? = null
    var mAuctionId: String? = null
    var countDownTimer: PausableTimer? = null
    @Volatile
    var isShowing = false
    var retryRequested = false
    val mImpressionDataListener: LevelPlayImpressionDataListener = NativeImpressionListener(this)

    override val adType: AdType
        get() = AdType.NATIVE

    var firstLoad = false

    /**
     * The lifecycle registration is started on the main dispatcher, but firstLoad is set straight
     * away, so even a load that comes before registration finishes still takes the delayed first
     * path.
     */
    init {
        CoroutineScope(Dispatchers.Main).launch {
            ProcessLifecycleRegistrar(this@NativeAdWrapper).register()
        }
        firstLoad = true
    }

    override fun isReady(): Boolean {
        return nativeAd != null
    }

    /**
     * A call made while mAdLoadType is LOADING is dropped with no callback, so repeated calls
     * during one request never start a second one.
     */
    override fun load(adPosition: String, adListener: AdListener2?) {
        this.isTimeOutReload = true
        this.mTimeoutMills = 30000L
        this.mAdPosition = adPosition
        this.mAdListener = adListener

        // 首次加载延迟 5 秒后再请求
        if (firstLoad) {
            firstLoad = false
            ThreadUtils.mainHandler.postDelayed({ reloadNative(this) }, 5000)
            return
        }

        if (mAdLoadType == AdLoadState.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }

        // Any running retry timer is cancelled here so it cannot start a second load while this
        // one is in flight.
        countDownTimer?.stop()
        countDownTimer = null

        this.startAdLoadTimeOut()
        this.mAdLoadType = AdLoadState.LOADING
        this.mStartLoadTimeMills = System.currentTimeMillis()

        ThreadUtils.runOnUIThread {
            loadNativeAd(
                this@NativeAdWrapper,
                adPosition, adListener
            )
        }
    }

    /**
     * Returns without any callback when mAdScene is empty; a missing activity or ad gives
     * onShowFailed instead, and a second call while isShowing is set is ignored.
     */
    override fun show() {
        if (TextUtils.isEmpty(this.mAdScene)) return

        val activity = EvlaLinSdk2.activityRef.get()
        if (activity == null || !this.isReady()) {
            mAdListener?.let {
                val code = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
                it.onShowFailed(this.mAdScene, code)
            }
            return
        }

        if (this.isShowing) return

        // Visible native layouts are removed first, and the binder runs only afterwards, as the
        // callback.
        hideNative(false, NativeAdBinder(activity, this))
    }

    /**
     * Posting to the content view makes the removal run on the UI thread; with no activity or
     * content view nothing happens and the callback is never called.
     */
    override fun hideNative(closeCallback: Boolean, cb: ((Boolean) -> Boolean)?) {
        val activity = EvlaLinSdk2.activityRef.get() ?: return
        val decorView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        decorView.post { hideAdViews(decorView, this, closeCallback, cb) }
    }

    override fun reLoadAd() {
        mAdPosition?.let { this.load(it, this.mAdListener) }
    }

    /**
     * The retry timer follows the lifecycle, pausing in the background and resuming on start, so
     * time in the background does not count toward the 30 seconds.
     */
    override fun onPause(owner: LifecycleOwner) {
        countDownTimer?.pause()
        Logger2.log(StringDecryptor.decrypt("", ""))
    }

    override fun onStart(owner: LifecycleOwner) {
        countDownTimer?.start()
        Logger2.log(StringDecryptor.decrypt("", ""))
    }

    override fun setAdExpiration() {
        nativeAd?.destroyAd()
        nativeAd = null
    }

    /**
     * Only pendingNativeAd is destroyed here; nativeAd is left to setAdExpiration.
     */
    override fun destroy() {
        LevelPlay.removeImpressionDataListener(mImpressionDataListener)
        countDownTimer?.stop()
        countDownTimer = null
        pendingNativeAd?.destroyAd()
        pendingNativeAd = null
    }

    /**
     * Any existing timer is stopped and replaced, so at most one 30000 ms countdown leads to
     * onTimeoutRetry.
     */
    fun startLoadTimer() {
        Logger2.log(StringDecryptor.decrypt("", "") + "30000")
        countDownTimer?.stop()
        countDownTimer = null

        countDownTimer = PausableTimer(30000) { onTimeoutRetry(this) }
        countDownTimer?.start()
    }

    companion object {
        @JvmStatic
        private fun loadNativeAd(
            wrapper: NativeAdWrapper,
            adPosition: String,
            adListener: AdListener2?
        ) {
            val activity = EvlaLinSdk2.activityRef.get()
            // With no activity the load fails at once with a duration of 0 and the timeout is
            // stopped.
            if (activity == null) {
                wrapper.stopAdLoadTimeOut()
                wrapper.mAdLoadType = AdLoadState.FAILED
                val code = AdErrorCode.fromCode(AdErrorCode.CODE_FILL_FAILED_ACTIVITY_NULL)
                wrapper.mAdListener?.onFillFailed(code.code, code.message, 0)
                return
            }

            // Removing the listener before adding it keeps one registration even when loads
            // repeat.
            LevelPlay.removeImpressionDataListener(wrapper.mImpressionDataListener)
            LevelPlay.addImpressionDataListener(wrapper.mImpressionDataListener)

            Logger2.log(StringDecryptor.decrypt("", "") + adPosition)

            val nativeAd = LevelPlayNativeAd.Builder()
                .withActivity(activity)
                .withPlacementName(adPosition)
                .withListener(NativeAdListener(adListener, wrapper))
                .build()

            nativeAd.loadAd()

            // onLoad marks that the request was sent, not that an ad was filled.
            adListener?.onLoad()
        }

        @JvmStatic
        private fun hideAdViews(
            parent: ViewGroup,
            wrapper: NativeAdWrapper,
            needCb: Boolean,
            cb: ((Boolean) -> Boolean)?
        ) {
            // Iterating a copied list lets views be removed during the loop. Each visible
            // NativeAdLayout removed calls destroy and sets FAILED, so the next load is not
            // blocked as LOADING.
            parent.children.toList().forEach { child ->
                if (child is NativeAdLayout && child.isShown) {
                    parent.removeView(child)
                    wrapper.destroy()
                    wrapper.mAdLoadType = AdLoadState.FAILED
                    if (needCb) {
                        wrapper.mAdListener?.onClose(wrapper.mAdScene, false)
                    }
                }
            }
            // The callback always gets true, even when no layout was found.
            cb?.invoke(true)
        }

        @JvmStatic
        private fun reloadNative(wrapper: NativeAdWrapper) {
            wrapper.reLoadAd()
        }

        @JvmStatic
        private fun onTimeoutRetry(wrapper: NativeAdWrapper) {
            // A retry is made only when a scene has been set; otherwise the timeout is just
            // logged.
            if (!TextUtils.isEmpty(wrapper.mAdScene)) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                wrapper.retryRequested = true
                wrapper.reLoadAd()
            } else {
                Logger2.log(StringDecryptor.decrypt("", ""))
            }
        }
    }
}
