/*
 * Runs a 5-second loop while the coroutine scope stays active. Each pass adds play time and
 * persists it, checks scene interstitial timing, and refreshes the online ad strategy at most once
 * every 30 minutes.
 */
package ads

import app.storage.Logger2
import app.storage.MmkvStore
import billing.AdStrategyManager
import crypto.StringDecryptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// 定时场景计时任务
class PeriodicSceneTimerTask {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!scope.isActive) return
        val timerInterval = 5000L
        delay(timerInterval) // 首次延迟5s

        while (true) {
            // Each pass adds exactly the interval, so play time grows by 5000 ms per pass however
            // long the pass body took.
            AdLifecycleManager.playTimeMillis += timerInterval
            MmkvStore.putLong(
                StringDecryptor.decrypt("", ""),
                AdLifecycleManager.playTimeMillis
            )

            // 当前场景与进入scene相同，判断插屏播放时间
            if (StringDecryptor.decrypt("", "") == AdLifecycleManager.mUserScene) {
                AdLifecycleManager.checkSceneInterPlayTime(StringDecryptor.decrypt("", ""))
            }

            // 计时任务中添加定时检查在线参数更新接口判断
            val curMillis = System.currentTimeMillis()
            // A refresh needs both 30 minutes (1,800,000 ms) since the last update and online
            // config being enabled; a blank stored app id skips it.
            if (curMillis - AdStrategyManager.mLastUpdateMillis >= 30 * 60 * 1000L && AdStrategyManager.isGetOnlineConfig) { // 距上次更新大于30Min
                val appId = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
                if (appId.isNotBlank()) {
                    Logger2.log(StringDecryptor.decrypt("", ""))
                    AdStrategyManager.requestAllAdStrategy(appId)
                }
            }

            // 判断协程是否仍存活 ，若取消则退出
            if (!scope.isActive) break

            // 延迟指定时间后继续执行
            delay(timerInterval)
        }
    }
}
