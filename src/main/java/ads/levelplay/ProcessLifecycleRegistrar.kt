/*
 * Attaches a NativeAdWrapper to the app-wide process lifecycle when register is called.
 */
package ads.levelplay

import androidx.lifecycle.ProcessLifecycleOwner

class ProcessLifecycleRegistrar(private val lifecycleObserver: NativeAdWrapper) {

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }
}
