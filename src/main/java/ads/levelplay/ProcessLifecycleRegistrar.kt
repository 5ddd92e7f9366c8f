package ads.levelplay

import androidx.lifecycle.ProcessLifecycleOwner

class ProcessLifecycleRegistrar(private val lifecycleObserver: NativeAdManager) {

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }
}
