/*
 * Keeps a process-wide LiveData flag of internet availability, using the SDK application context.
 * isNetworkAvailable makes a one-off check through the active NetworkInfo and posts the result.
 * startListeningNetwork seeds the flag from the active network's capabilities and registers a
 * NetworkChangeCallback, which reads the flag and calls isNetworkAvailable again when a network is
 * lost. The listening flag makes repeated start calls do nothing until unregisterNetworkCallBack
 * clears it, after which a new callback can be registered.
 */
package billing

import ads.EvlaLinSdk2 as SdkHolder
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import crypto.StringDecryptor
import app.storage.Logger2

/**
 * 网络状态监听工具
 * 支持动态注册/反注册网络变化回调
 */
object NetworkMonitor {

    /**
     * 检查网络是否可用
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = SdkHolder.mApplication.getSystemService(StringDecryptor.decrypt("", ""))
            as ConnectivityManager

        // 检查网络连接
        val networkInfo = connectivityManager.activeNetworkInfo
        // A missing active network and a disconnected one both count as unavailable, and each
        // failing branch posts false before returning so observers match the return value.
        if (networkInfo == null || !networkInfo.isConnected) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            isNetAvailable.postValue(false)
            return false
        }

        // 检查网络是否可用
        if (connectivityManager.activeNetworkInfo?.isAvailable != true) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            isNetAvailable.postValue(false)
            return false
        }

        // postValue is asynchronous, so isNetAvailable.value may still hold the old state right
        // after this returns.
        Logger2.log(StringDecryptor.decrypt("", ""))
        isNetAvailable.postValue(true)
        return true
    }

    /**
     * Starts as true, and NetworkChangeCallback refreshes only when it reads false here, so
     * nothing reloads until some check posts false.
     */
    var isNetAvailable: MutableLiveData<Boolean> = MutableLiveData<Boolean>(
        true
    )

    var listening: Boolean = false

    private var connectivityManager: ConnectivityManager? = null

    /**
     * 网络变化回调实例
     */
    private var networkCallback: NetworkChangeCallback? = null

    /**
     * 开始监听网络变化
     */
    fun startListeningNetwork() {
        if (listening) return
        val context: Context = SdkHolder.mApplication
        connectivityManager = context.getSystemService(StringDecryptor.decrypt("", ""))
            as ConnectivityManager

        // 初始化网络状态
        val activeNetwork = connectivityManager?.activeNetwork
        // With no active network, capabilities is null and the seeded state becomes false.
        val capabilities = activeNetwork?.let { connectivityManager?.getNetworkCapabilities(it) }

        isNetAvailable.postValue(capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false)
        // 注册网络变化监听
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .build()

        networkCallback = NetworkChangeCallback()

        // The request needs internet capability on any of Wi-Fi, cellular, Ethernet or VPN, and
        // the callback fires for each matching network.
        connectivityManager?.registerNetworkCallback(request, networkCallback!!)
        listening = true
    }

    /**
     * 注销网络变化监听
     */
    fun unregisterNetworkCallBack() {
        networkCallback?.let { callback ->
            try {
                // listening is cleared before unregistering, so a later start registers a new
                // callback even if unregistering throws.
                if (listening) {
                    listening = false
                    connectivityManager?.unregisterNetworkCallback(callback)
                }
            } catch (e: Exception) {
                Logger2.log(StringDecryptor.decrypt("", "") + e.message)
            }
        }
    }
}
