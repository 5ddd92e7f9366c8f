/*
 * Reacts to connectivity callbacks that NetworkMonitor registers. When a network becomes available
 * while NetworkMonitor's flag still reads false, it marks the network available and reloads the ad
 * strategy config. It then either logs in or requests game and ad strategies for the stored UUID,
 * and retries LevelPlay. On loss it runs a fresh check, which may post false.
 */
package billing

import ads.levelplay.LevelPlayProvider
import android.net.ConnectivityManager
import android.net.Network
import crypto.StringDecryptor
import app.storage.Logger2

/**
 * 网络状态回调
 */
class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // 网络可用时，如果之前是不可用状态，则更新数据
        if (!NetworkMonitor.isNetAvailable.value!!) {
            NetworkMonitor.isNetAvailable.postValue(true)
            Logger2.log(StringDecryptor.decrypt("", ""))
            AdStrategyManager.initAdStrategyConfig()
            // 登录并获取UUID
            val uuid = SdkSession.getUuid()
            // With a blank UUID the strategy requests are skipped and only login is called.
            if (uuid.isBlank()) {
                SdkSession.login()
            } else {
                GameStrategyManager.requestAllGameStrategy(uuid)
                AdStrategyManager.requestAllAdStrategy(uuid)
            }
            LevelPlayProvider.Instance.retryAfterNetOk()
        }
    }

    override fun onLost(network: Network) {
        // The boolean result is ignored; the call matters for the value it posts to
        // isNetAvailable.
        NetworkMonitor.isNetworkAvailable()
    }
}
