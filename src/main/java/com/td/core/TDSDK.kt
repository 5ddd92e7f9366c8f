/*
 * Starts the SDK. It keeps the application context, parses the strategy JSON into a StrategyBean,
 * registers it in SdkSettings, and only then marks the SDK started, so isInitialized turns true
 * after the strategy is stored.
 */
package com.td.core

import android.content.Context
import com.td.core.cache.entity.StrategyBean
import com.td.core.context.AppContext
import com.td.core.setting.SdkSettings

/**
 * Entry point of the TD SDK.
 */
object TDSDK {
    /**
     * Volatile so that threads other than the one that ran init see the flag.
     */
    @Volatile
    private var mInitialized = false

    /**
     * Starts the SDK with the app [context] and the strategy JSON the ad server gave
     * (see [StrategyBean.parseFromJson]).
     */
    fun init(context: Context, strategyJson: String) {
        AppContext.init(context)
        val strategy = StrategyBean()
        strategy.parseFromJson(strategyJson)
        SdkSettings.putStrategy(strategy)
        mInitialized = true
    }

    /** Whether [init] has run. */
    fun isInitialized(): Boolean = mInitialized
}
