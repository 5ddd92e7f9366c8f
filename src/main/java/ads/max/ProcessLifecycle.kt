/*
 * Subscribes a MaxNative to app foreground and background changes via ProcessLifecycleOwner.
 */
package ads.max

import androidx.lifecycle.ProcessLifecycleOwner

/** 生命周期观察者协程 */
 suspend fun observeProcessLifecycle( observer:MaxNative) {
    val lifecycleOwner = ProcessLifecycleOwner.get()
    lifecycleOwner.lifecycle.addObserver(observer)
}
