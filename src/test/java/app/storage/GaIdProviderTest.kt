/*
 * Checks how GaIdProvider fills gaId in the background. With no advertising info it still produces
 * a non-blank id, and with info it takes the platform id. Setup and teardown clear gaId, the
 * advertising info and the store, because all three are shared static state.
 */
package app.storage

import ads.EvlaLinSdk2
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class GaIdProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        EvlaLinSdk2.mApplication = app
        MmkvStore.init(app)
        MmkvStore.clearAll()
        GaIdProvider.gaId = null
    }

    @After
    fun tearDown() {
        AdvertisingIdClient.info = null
        GaIdProvider.gaId = null
        MmkvStore.clearAll()
    }

    // Polls for up to 5 seconds of real time in 20 ms steps, since the work runs on another
    // thread, then asserts a final time.
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(condition())
    }

    @Test
    fun gaIdIsGeneratedWithoutPlayServicesElseFetchedAndKept() {
        GaIdProvider.getAdvertisingIdInfoAsyn(app)
        waitFor { !GaIdProvider.gaId.isNullOrBlank() }
        AdvertisingIdClient.info = AdvertisingIdClient.Info("ga-123", false)
        GaIdProvider.getAdvertisingIdInfoAsyn(app)
        // gaId is cleared on every poll, so getGaId has to return ga-123 from a kept copy and not
        // from the field.
        waitFor { GaIdProvider.gaId = null; GaIdProvider.getGaId() == "ga-123" }
    }
}
