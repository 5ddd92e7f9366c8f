/*
 * Checks that SdkSession.installDays counts whole days from a registration time, stored in
 * MmkvStore as epoch seconds, up to now.
 */
package billing

import app.storage.MmkvStore
import crypto.StringDecryptor
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkSessionTest : BillingTestBase() {

    @Test
    fun installDaysCountFromTheStoredRegistrationDay() {
        val zone = TimeZone.getDefault()
        // The zone is pinned to UTC so day boundaries don't move with the machine's zone; the
        // finally block restores it for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals(0, SdkSession.installDays)
            val now = System.currentTimeMillis() / 1000
            MmkvStore.putLong(StringDecryptor.decrypt("", ""), now - 3 * 86400)
            // A time three days back (3 × 86400 s) gives 3, and a time in the future gives 0
            // rather than a negative count.
            assertEquals(3, SdkSession.installDays)
            MmkvStore.putLong(StringDecryptor.decrypt("", ""), now + 86400)
            assertEquals(0, SdkSession.installDays)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
