package billing

import ads.EvlaLinSdk2

internal suspend fun GameStrategyUpdateNotifier() {

    EvlaLinSdk2.mEvlaLinSdkListener?.onGameStrategyUpdate(true, GameStrategyManager.selectedStrategies)
}
