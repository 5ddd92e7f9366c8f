/*
 * Checks how the SDK's strategy JSON and an interstitial ad bean are parsed, including the values
 * derived from them.
 */
package com.td.core.cache.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StrategyBeanTest {
    @Test
    fun parsesStrategyAndAdBean() {
        val strategy = StrategyBean()
        strategy.parseFromJson("""{"bidUrl":"http://localhost/bid","adCacheTime":30,"autoRefresh":1,"rewardName":"coin","rewardNumber":"5","isServerCallback":true}""")
        assertEquals("http://localhost/bid", strategy.bidUrl)
        // The JSON gives no unit id, and the strategy reports "init".
        assertEquals("init", strategy.unitId)
        // adCacheTime is given in minutes and kept in milliseconds: 30 × 60 000 = 1 800 000.
        assertEquals(1_800_000, strategy.adCacheTime)
        // autoRefresh 1 reads as refreshable.
        assertTrue(strategy.refreshable())
        assertTrue(strategy.isServerCallback())
        assertEquals("5", strategy.rewardNumber)

        val before = System.currentTimeMillis()
        val bean = TDInterstitialBean()
        bean.parseFromJson("p-parse", """{"id":"r1","bidid":"b1","videoVast":"<VAST/>","clicktrackers":["https://t.example/c"],"price":"2.5"}""")
        assertEquals("p-parse", bean.unitId)
        assertEquals("<VAST/>", bean.vast)
        assertEquals("b1", bean.bidId)
        assertEquals(listOf("https://t.example/c"), bean.getClickTrackers())
        // Without an imptrackers key the getter gives null, not an empty list.
        assertNull(bean.getImpressionTrackers())
        // The ad JSON sets no cache time, yet the bean's cache end lies at least one hour (3 600
        // 000 ms) after the moment before parsing.
        assertTrue(bean.cacheEndTime >= before + 3_600_000)
        assertTrue(bean.isValid())
    }
}
