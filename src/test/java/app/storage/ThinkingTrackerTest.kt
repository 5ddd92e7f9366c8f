/*
 * Tests ThinkingTracker against the analytics instance it creates, by counting the calls that
 * instance records. Setup initialises the tracker with an app id padded by spaces and keeps that
 * instance's call list. Teardown drops the instance, turns both ad-tracking switches off and
 * empties the store, because all of these are static.
 */
package app.storage

import ads.EvlaLinSdk2
import cn.thinkingdata.analytics.TDAnalytics
import com.evlaLin.mediation.sdk.bean.ThinkingConfig
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ThinkingTrackerTest {
    private lateinit var calls: List<String>

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        EvlaLinSdk2.mApplication = app
        MmkvStore.init(app)
        MmkvStore.clearAll()
        ThinkingTracker.initThinkingAnalyticsSDK(app, ThinkingConfig(" ta-app ", "https://ta.test"))
        calls = ThinkingTracker.getInstance()!!.calls
    }

    @After
    fun tearDown() {
        ThinkingTracker.analyticsSdk = null
        ThinkingTracker.isAdShowTrack = false
        ThinkingTracker.isAdLoadTrack = false
        MmkvStore.clearAll()
    }

    @Test
    fun initStartsTheInstanceThatEventsAndErrorsGoTo() {
        // The padded id is trimmed, so the instance is registered under ta-app.
        assertSame(TDAnalytics.sInstances["ta-app"], ThinkingTracker.getInstance())
        ThinkingTracker.trackLevelWin(3, 42L, """{"stars":2}""")
        ThinkingTracker.trackInterfaceError("login", 500, "down")
        assertEquals(2, calls.size)
    }

    @Test
    fun adEventsAreTrackedOnlyWhileTheirSwitchIsOn() {
        // Both switches start off, so neither event is recorded, and each switch then enables only
        // its own event.
        ThinkingTracker.trackSdkAdShowRequest("REWARD", "max")
        ThinkingTracker.trackSdkInit("max", true, 0, "")
        assertEquals(0, calls.size)
        ThinkingTracker.isAdShowTrack = true
        ThinkingTracker.trackSdkAdShowRequest("REWARD", "max")
        assertEquals(1, calls.size)
        ThinkingTracker.isAdLoadTrack = true
        ThinkingTracker.trackSdkInit("max", true, 0, "")
        assertEquals(2, calls.size)
    }

    @Test
    fun notificationPermissionIsSetOnlyWhenItChanges() {
        // A repeated true value is skipped, so only the two changes produce a user_set.
        ThinkingTracker.trackIsUploadPostPermission(true)
        ThinkingTracker.trackIsUploadPostPermission(true)
        ThinkingTracker.trackIsUploadPostPermission(false)
        assertEquals(listOf("user_set", "user_set"), calls)
    }

    @Test
    fun strategyIdsAreUploadedOnceWhateverTheirOrder() {
        // Order is ignored when ids are compared with the last upload, so the reordered list is
        // skipped and only the new combination is appended.
        ThinkingTracker.trackStrategyListIds(listOf("s2", "s1"))
        ThinkingTracker.trackStrategyListIds(listOf("s1", "s2"))
        ThinkingTracker.trackStrategyListIds(listOf("s1", "s3"))
        assertEquals(listOf("user_uniqAppend", "user_uniqAppend"), calls)
    }
}
