/*
 * Registers AdLifecycleManager as an observer of the whole app process's lifecycle.
 */
package ads

import androidx.lifecycle.ProcessLifecycleOwner

// 生命周期监听
class LifecycleObserverRegistrar {
    suspend operator fun invoke() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(AdLifecycleManager)
    }
}
