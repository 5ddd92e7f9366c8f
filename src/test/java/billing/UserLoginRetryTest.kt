/*
 * Checks that a failed SdkSession.login retries and then tells the game exactly once.
 */
package billing

import ads.EvlaLinSdk2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserLoginRetryTest : BillingTestBase() {

    @Test
    fun failedLoginTellsTheGameOnceAfterItsRetries() {
        EvlaLinSdk2.sdkConfig = gameConfig()
        SdkSession.login()
        // idleMain(10) gives the queued retries room to run before the game's calls are read.
        idleMain(10)
        assertEquals(listOf("onSdkLogin"), calls.map { it.first })
        assertEquals(listOf(false, null), calls[0].second.take(2))
    }
}
