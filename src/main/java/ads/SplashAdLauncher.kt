/*
 * Waits 3 seconds with a suspending delay, logs, and then shows the splash ad for the given
 * placement.
 */
package ads

import app.storage.Logger2
import crypto.StringDecryptor
import kotlinx.coroutines.delay

// 延迟展示开屏广告
class SplashAdLauncher(private val placement: String) {
    suspend operator fun invoke() {
        // 延迟3s展示开屏广告
        delay(3000)
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdManager.showSplashAd(placement, true)
    }
}
