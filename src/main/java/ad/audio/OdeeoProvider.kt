/*
 * Connects the Odeeo audio ad SDK to the AdBusiness framework. Only the four audio create methods
 * return ad objects; the other six return null. init sets SDK logging, registers SdkInitListener,
 * initializes with the given key and asks Adjust for its ad id, which is later forwarded as the
 * extended user id. It then registers this object on the process lifecycle, so app-wide pause and
 * resume reach OdeeoSDK.
 */
package ad.audio

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.OdeeoSDK
import io.odeeo.sdk.common.LogLevel
import ads.EvlaLinSdk2
import ads.AdType
import lorveno.AdBusiness
import lorveno.BaseAd
import app.storage.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import crypto.StringDecryptor

object OdeeoProvider : AdBusiness(), DefaultLifecycleObserver {
    /**
     * Runs as the Adjust.getAdid callback, so it is called whenever Adjust delivers the id, which
     * may be null.
     */
    fun applyExtendedUserId(uid: String?) {
        OdeeoSDK.setExtendedUserId(StringDecryptor.decrypt("", ""), uid)
    }

    override fun createBannerAd(): BaseAd? = null
    override fun createRewardAd(): BaseAd? = null
    override fun createInsertAd(): BaseAd? = null
    override fun createNativeAd(): BaseAd? = null
    override fun createSplashAd(): BaseAd? = null
    override fun createCustomAd(): BaseAd? = null
    /**
     * Each call returns a new adapter with no AdUnit yet, so load must run before isReady or show
     * can succeed.
     */
    override fun createAudioBannerAd(): BaseAd = AudioBannerAdAdapter()
    override fun createAudioRewardedBannerAd(): BaseAd = RewardedAudioBannerAd()
    override fun createAudioIconAd(): BaseAd = AudioIconAdAdapter()
    override fun createAudioRewardedIconAd(): BaseAd = RewardedAudioIconAd()

    /**
     * The when has no else, so it must list every PlacementType entry to compile. For example,
     * RewardedAudioIconAd maps to AUDIO_REWARDED_ICON.
     */
    fun getAdType(type: AdUnit.PlacementType): AdType {
        return when (type) {
            AdUnit.PlacementType.AudioBannerAd -> AdType.AUDIO_BANNER
            AdUnit.PlacementType.RewardedAudioBannerAd -> AdType.AUDIO_REWARDED_BANNER
            AdUnit.PlacementType.AudioIconAd -> AdType.AUDIO_ICON
            AdUnit.PlacementType.RewardedAudioIconAd -> AdType.AUDIO_REWARDED_ICON
        }
    }

    override fun init(activity: Activity, key: String) {
        OdeeoSDK.setLogLevel(if (EvlaLinSdk2.isOpenLog()) LogLevel.Debug else LogLevel.None)
        Logger2.log(StringDecryptor.decrypt("", "") + key)
        // The listener is set before initialize so it is already in place when the SDK reports
        // success or failure.
        OdeeoSDK.setOnInitializationListener(SdkInitListener())
        OdeeoSDK.initialize(activity, key)
        Adjust.getAdid(OdeeoProvider::applyExtendedUserId)
        // Observe the app process lifecycle so the SDK is paused and resumed with it
        CoroutineScope(Dispatchers.Main).launch {
            // Lifecycle observers must be added on the main thread, which is why this runs through
            // Dispatchers.Main.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@OdeeoProvider)
        }
    }

    override fun isInitSuccess(): Boolean = OdeeoSDK.isInitialized
    override fun retryAfterNetOk() {
    }

    /**
     * These fire for the whole app process, not for each Activity.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        OdeeoSDK.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        OdeeoSDK.onPause()
    }

    override fun destroy(context: Context) {
    }
}
