/*
 * Checks EvlaLinSdk.isShortDevice on activities built under fixed screen qualifiers: a 360×800 dp
 * portrait screen is not short, and a 400×600 dp one is.
 */
package app.storage

import android.app.Activity
import com.evlaLin.mediation.sdk.EvlaLinSdk
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ScreenUtilTest {

    private fun activityOn(qualifiers: String): Activity {
        // The qualifiers must be set before the activity is built, or it will not use them.
        RuntimeEnvironment.setQualifiers(qualifiers)
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun shortDeviceIsDecidedByTheWidthToHeightRatio() {
        assertFalse(EvlaLinSdk.isShortDevice(activityOn("w360dp-h800dp-port")))
        assertTrue(EvlaLinSdk.isShortDevice(activityOn("w400dp-h600dp-port")))
    }
}
