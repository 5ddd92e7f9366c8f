/*
 * Passes GameStrategyManager.selectedStrategies to the registered SDK listener, if one is set.
 */
package billing

import ads.EvlaLinSdk2

class GameStrategyNotifier {
    suspend fun notifyUpdate() {
        EvlaLinSdk2.mEvlaLinSdkListener?.onGameStrategyUpdate(false, GameStrategyManager.selectedStrategies)
    }
}
