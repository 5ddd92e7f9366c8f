/*
 * Round-trips an interstitial bean through InterstitialCache: it is saved, read back by placement,
 * overwritten with an expired copy and finally removed.
 */
package com.td.interstitial

import com.td.core.TDSDK
import com.td.core.cache.entity.TDInterstitialBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InterstitialCacheTest {
    @Test
    fun savesReadsBackExpiresAndRemoves() {
        // TDSDK is started with an empty strategy before the cache is used.
        TDSDK.init(RuntimeEnvironment.getApplication(), "{}")
        val bean = TDInterstitialBean()
        bean.parseFromJson("p-cache", """{"id":"req-cache","adm":"<b>ad</b>","creativeWidth":300,"imptrackers":["https://t.example/i"]}""")
        // The bean is saved under both its ad id and its placement id, and reads go by placement.
        InterstitialCache.saveAd(bean, bean.id, bean.unitId)

        val read = InterstitialCache.getCachedAd("p-cache")!!
        // The copy read back equals the saved bean and keeps its cache end time and trackers.
        assertEquals(bean, read)
        assertEquals("req-cache", read.id)
        assertEquals(bean.cacheEndTime, read.cacheEndTime)
        assertEquals(listOf("https://t.example/i"), read.getImpressionTrackers())
        assertTrue(read.isValid())

        // Saving again under the same ids replaces the entry. A cache end in the past makes the ad
        // invalid, but it is still returned.
        read.cacheEndTime = System.currentTimeMillis() - 1
        InterstitialCache.saveAd(read, read.id, read.unitId)
        assertFalse(InterstitialCache.getCachedAd("p-cache")!!.isValid())

        // removeAd reports true when it removes the entry, and the placement then reads as null.
        assertTrue(InterstitialCache.removeAd("req-cache", "p-cache"))
        assertNull(InterstitialCache.getCachedAd("p-cache"))
    }
}
