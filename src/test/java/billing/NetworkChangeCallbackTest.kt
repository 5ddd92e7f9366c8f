/*
 * Checks that after a loss, NetworkChangeCallback marks the network available and the listener
 * gets onSdkLogin only once across two onAvailable calls, each followed by ten seconds of looper
 * time.
 */
package billing

import ads.EvlaLinSdk2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkChangeCallbackTest : BillingTestBase() {

    @Test
    fun networkBackAfterLossMarksItUpAndLogsInOnce() {
        EvlaLinSdk2.sdkConfig = gameConfig()
        NetworkMonitor.isNetAvailable.value = false
        NetworkChangeCallback().onAvailable(ShadowNetwork.newInstance(1))
        idleMain(10)
        NetworkChangeCallback().onAvailable(ShadowNetwork.newInstance(1))
        idleMain(10)
        assertEquals(true, NetworkMonitor.isNetAvailable.value)
        assertEquals(listOf("onSdkLogin"), calls.map { it.first })
    }
}
