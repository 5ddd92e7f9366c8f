/*
 * Declares the tdsdk.db database at schema version 4, with tables for strategy and five ad
 * formats, and exposes one shared CacheDatabase. The instance is built when the class is
 * initialized, so AppContext must already supply a context by then. getInstance just returns the
 * same object as getDatabase.
 */
package com.td.core.cache

import com.td.common.iso.BaseDatabase
import com.td.common.iso.DatabaseBuilder
import com.td.common.iso.annotation.Database
import com.td.core.cache.entity.StrategyBean
import com.td.core.cache.entity.TDBannerBean
import com.td.core.cache.entity.TDInterstitialBean
import com.td.core.cache.entity.TDNativeBean
import com.td.core.cache.entity.TDRewardVideoBean
import com.td.core.cache.entity.TDSplashBean
import com.td.core.context.AppContext

@Database(
    entities = [StrategyBean::class, TDBannerBean::class, TDSplashBean::class, TDRewardVideoBean::class, TDInterstitialBean::class, TDNativeBean::class],
    version = 4,
    name = "tdsdk.db"
)
class CacheDatabase : BaseDatabase() {

    companion object {
        private val instance: CacheDatabase =
            DatabaseBuilder.Builder(AppContext.getContext()).build(CacheDatabase::class.java)

        @JvmStatic
        fun getDatabase(): CacheDatabase {
            return instance
        }

        fun getInstance(): CacheDatabase {
            return getDatabase()
        }
    }
}
