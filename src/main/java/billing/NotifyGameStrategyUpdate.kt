/*
 * Tells the game's listener, if one is registered, that the update succeeded, passing
 * GameStrategyManager's current selection.
 */
package billing

import ads.EvlaLinSdk2

internal suspend fun notifyGameStrategyUpdate() {

    EvlaLinSdk2.mEvlaLinSdkListener?.onGameStrategyUpdate(true, GameStrategyManager.selectedStrategies)
}
