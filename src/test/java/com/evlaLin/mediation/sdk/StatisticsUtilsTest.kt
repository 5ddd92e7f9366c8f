/*
 * Checks that StatisticsUtils.trackEvent reaches the analytics instance, with the first event sent
 * before ThinkingTracker.initThinkingAnalyticsSDK has run.
 */
package com.evlaLin.mediation.sdk

import ads.EvlaLinSdk2
import app.storage.ThinkingTracker
import com.evlaLin.mediation.sdk.bean.ThinkingConfig
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class StatisticsUtilsTest {

    @After
    fun tearDown() {
        // The analytics instance is static, so it is cleared for later tests.
        ThinkingTracker.analyticsSdk = null
    }

    @Test
    fun gameEventsWaitUntilAnalyticsHasStarted() {
        val app = RuntimeEnvironment.getApplication()
        EvlaLinSdk2.mApplication = app
        StatisticsUtils.trackEvent("level_up", """{"level":2}""")
        ThinkingTracker.initThinkingAnalyticsSDK(app, ThinkingConfig("ta-app", "https://ta.test"))
        StatisticsUtils.trackEvent("shop_open")
        val calls = StatisticsUtils.getThinkingAnalyticsSDK()!!.calls
        // The instance has recorded two calls, and the last of them tracks shop_open.
        assertEquals(2, calls.size)
        assertEquals("track shop_open", calls.last())
    }
}
