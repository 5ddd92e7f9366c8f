/*
 * Checks that AdjustTrackUtils.trackEvent passes events to Adjust only once the SDK config is set
 * and ThinkingTracker has started. Adjust's trackedEvents list is read back to see what arrived.
 */
package com.evlaLin.mediation.sdk

import ads.EvlaLinSdk2
import app.storage.GsonUtils
import app.storage.ThinkingTracker
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.evlaLin.mediation.sdk.bean.SDKConfig
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class AdjustTrackUtilsTest {

    @After
    fun tearDown() {
        // Resets the static state touched here so that later tests in the same sandbox start with
        // no config, no started Adjust and no analytics instance.
        EvlaLinSdk2.sdkConfig = null
        EvlaLinSdk2.mIsAdjustInitSuccess = false
        ThinkingTracker.analyticsSdk = null
        Adjust.trackedEvents.clear()
    }

    @Test
    fun eventsGoToAdjustOnlyOnceItHasStarted() {
        val app = RuntimeEnvironment.getApplication()
        EvlaLinSdk2.mApplication = app
        val event = AdjustEvent("evt01")
        AdjustTrackUtils.trackEvent(event)
        assertEquals(0, Adjust.trackedEvents.size)
        // The config carries an Adjust app token and a ThinkingTracker app id and server URL.
        val config = GsonUtils.fromJson(
            """{"adjust_config":{"app_token":"adj-token"},"ta_config":{"app_id":"ta-app","server_url":"https://ta.test"},"config_version":140}""",
            SDKConfig::class.java
        )
        EvlaLinSdk2.sdkConfig = config
        ThinkingTracker.initThinkingAnalyticsSDK(app, config.ta_config)
        AdjustTrackUtils.trackEvent(event)
        // Exactly one entry arrives: the event sent before start was not kept for a later replay.
        assertEquals(listOf(event), Adjust.trackedEvents)
    }
}
