/*
 * Starts the Mobile Ads SDK; once its completion callback fires, it marks AdMobProvider
 * initialized on the main thread and asks AdEngineManager to check the engine again.
 */
package adapter

import android.app.Activity
import app.storage.Logger2
import ads.AdEngineManager
import com.google.android.gms.ads.MobileAds
import crypto.StringDecryptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 初始化 Google Mobile Ads SDK
 */
suspend fun initMobileAds(activity: Activity) {
    MobileAds.initialize(activity) {
        // 初始化完成后在主线程继续
        CoroutineScope(Dispatchers.Main).launch {
            AdMobProvider.initialized = true
            Logger2.log(StringDecryptor.decrypt("", ""))
            AdEngineManager.checkAdEngine()
        }
    }
}
