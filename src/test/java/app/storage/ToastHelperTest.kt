/*
 * Checks that ToastHelper shows no toast for blank text and shows non-blank text exactly as given,
 * using the application set on EvlaLinSdk2.
 */
package app.storage

import ads.EvlaLinSdk2
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastHelperTest {

    @Test
    fun showsOnlyNonBlankText() {
        EvlaLinSdk2.mApplication = RuntimeEnvironment.getApplication()
        ToastHelper.showToast(" ")
        assertNull(ShadowToast.getLatestToast())
        ToastHelper.showToast("Payment failed")
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast())
    }
}
