/*
 * Waits for the online ad config set by fetchConfigWithRetry, then notifies the bms callback.
 */
package billing

import kotlinx.coroutines.delay

/**
 * 挂起函数，等待线上配置加载。
 * 每200毫秒检查一次 AdStrategyManager.isGetOnlineConfig，最多等待3000毫秒。
 * 结束后（无论加载成功还是超时）都会回调 bmsCallback(true)，并将 bmsRequesting 置为 false。
 */
suspend fun waitForConfigLoad() {
    // 记录开始时间
    val startTime = System.currentTimeMillis()
    val timeoutMillis = 3000L

    // 在超时时间内，以200毫秒为间隔进行轮询
    while (!AdStrategyManager.isGetOnlineConfig && (System.currentTimeMillis() - startTime) < timeoutMillis) {
        // 暂停协程200毫秒，避免CPU空转
        delay(200)
    }
    AdStrategyManager.bmsCallback?.invoke(true)
    AdStrategyManager.bmsRequesting = false
}
