/*
 * Tests how EvlaLinSdk2.requestGameConfig answers the game from cached game strategies, and that a
 * failed GameStrategyManager refresh resets its state. Teardown also empties selectedStrategies, a
 * static map that would otherwise carry over between tests.
 */
package billing

import ads.EvlaLinSdk2
import app.storage.MmkvStore
import com.evlaLin.mediation.sdk.bean.GameStrategy
import crypto.StringDecryptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameStrategyManagerTest : BillingTestBase() {

    @After
    fun clearSelection() = GameStrategyManager.selectedStrategies.clear()

    @Test
    fun gameConfigWithNothingCachedAnswersFalse() {
        EvlaLinSdk2.requestGameConfig()
        idleMain()
        assertEquals(listOf("onGameStrategyUpdate" to listOf<Any?>(false, emptyMap<String, GameStrategy>())), calls)
    }

    @Test
    fun cachedGameConfigAnswersWithEachSceneStoredStrategy() {
        // Two gs_shop entries are cached, and g1 stored under the scene's key makes the answer
        // carry g1, whose discount Gson reads as 20.0.
        MmkvStore.putString(
            StringDecryptor.decrypt("", ""),
            """[{"channels":["ch_a"],"country":[],"scene_name":"gs_shop","user_type":"all",
                 "strategy":[{"actions":{"discount":20},"rate":100,"strategy_id":"g1"}]},
                {"channels":["ch_b"],"country":[],"scene_name":"gs_shop","user_type":"all",
                 "strategy":[{"rate":100,"strategy_id":"g2"}]}]"""
        )
        MmkvStore.putString(StringDecryptor.decrypt("", "") + "gs_shop", "g1")
        EvlaLinSdk2.requestGameConfig()
        idleMain()
        assertEquals(listOf(true), calls.map { it.second[0] })
        val strategy = (calls[0].second[1] as Map<*, *>)["gs_shop"] as GameStrategy
        assertEquals(listOf("g1", 20.0), listOf(strategy.strategy_id, strategy.actions["discount"]))
    }

    @Test
    fun failedRefreshLeavesTheNextRefreshOpen() {
        EvlaLinSdk2.sdkConfig = gameConfig()
        // After the refresh ends, requesting is false and mLastUpdateMillis stays 0, so no
        // recent-update time holds back the next refresh.
        GameStrategyManager.requestAllGameStrategy("u1")
        idleUntil { !GameStrategyManager.requesting }
        assertFalse(GameStrategyManager.requesting)
        assertEquals(0L, GameStrategyManager.mLastUpdateMillis)
    }
}
