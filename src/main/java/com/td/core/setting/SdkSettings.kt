/*
 * Maps unit ids to strategies in a concurrent map, so a strategy stored on one thread can be read
 * on any other. Storing a strategy with the same unit id replaces the earlier one.
 */
package com.td.core.setting

import com.td.core.cache.entity.StrategyBean
import java.util.concurrent.ConcurrentHashMap

/**
 * The strategies the SDK runs on, by placement; the global one has the unit id "init".
 */
object SdkSettings {
    private val mStrategies = ConcurrentHashMap<String, StrategyBean>()

    /** Sets the strategy of [strategy]'s placement. */
    fun putStrategy(strategy: StrategyBean) {
        mStrategies[strategy.unitId] = strategy
    }

    /** The strategy of [unitId], else the global one. */
    fun getStrategy(unitId: String): StrategyBean? = mStrategies[unitId] ?: getGlobalStrategy()

    /** The global strategy, null before the SDK has started. */
    fun getGlobalStrategy(): StrategyBean? = mStrategies["init"]
}
