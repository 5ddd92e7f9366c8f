/*
 * Tests how AdStrategyManager starts ads when no online config arrives, and how it picks a scene
 * strategy from a cached config.
 */
package billing

import ads.StringAppender
import app.storage.MmkvStore
import crypto.StringDecryptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdStrategyManagerTest : BillingTestBase() {

    @Test
    fun adsStartOnceAfterTheWaitWhenNoOnlineConfigComes() {
        var answers = 0
        // With no online config arriving, the callback runs once after a wait. One more second of
        // idling shows there is no second call, and all request flags end cleared.
        AdStrategyManager.checkBmsCallBack { answers++; true }
        idleUntil { answers > 0 }
        idleMain(1)
        assertEquals(1, answers)
        assertFalse(AdStrategyManager.isGetOnlineConfig)
        assertFalse(AdStrategyManager.bmsRequesting)
        assertFalse(AdStrategyManager.requesting)
    }

    @Test
    fun sceneKeepsItsStoredStrategyFromTheCachedConfig() {
        // The cached config holds two strategies for sc_inter, and s2 stored under the scene's key
        // makes initAdStrategyConfig pick s2. Gson reads its interval as 60.0, and a scene missing
        // from the config gives null.
        MmkvStore.putString(
            StringDecryptor.decrypt("", ""),
            """[{"country":["US"],"scene_name":"sc_inter","user_type":"all","strategy":[
              {"ad_cond":{"interval":30},"ad_status":1,"rate":50,"strategy_id":"s1"},
              {"ad_cond":{"interval":60},"ad_status":1,"rate":50,"strategy_id":"s2"}]}]"""
        )
        MmkvStore.putString(StringAppender.appendToString("", "", StringBuilder(), "sc_inter"), "s2")
        AdStrategyManager.initAdStrategyConfig()
        val strategy = AdStrategyManager.getAdSceneConfig("sc_inter")!!
        assertEquals("s2", strategy.strategy_id)
        assertEquals(60.0, strategy.ad_cond["interval"])
        assertNull(AdStrategyManager.getAdSceneConfig("sc_none"))
    }
}
