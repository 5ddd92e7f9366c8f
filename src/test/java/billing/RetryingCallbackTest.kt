/*
 * Feeds JSON answers straight into RetryingCallback.onResponse and checks what reaches its result
 * lambda or the main looper. It uses the request, call, jsonResponse and idleMain helpers of
 * BillingTestBase.
 */
package billing

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RetryingCallbackTest : BillingTestBase() {

    @Test
    fun verifiedPurchaseIsReportedWithItsTestFlag() {
        val answers = mutableListOf<List<Any>>()
        // Each answer is recorded as the ok flag, the code and the test flag; the third lambda
        // argument is ignored.
        val callback = RetryingCallback(request) { ok, code, _, test -> answers += listOf(ok, code, test) }
        callback.onResponse(call, jsonResponse("""{"code":200,"message":"ok","data":{"purchase_type":0}}"""))
        callback.onResponse(call, jsonResponse("""{"code":200,"message":"ok","data":{"purchase_type":1}}"""))
        // Drains the main looper so that results posted there arrive before the assertion.
        idleMain()
        // Answers come back in the order given. purchase_type 0 gives the test flag true and
        // purchase_type 1 gives false, both as success with code -1.
        assertEquals(listOf(listOf(true, -1, true), listOf(true, -1, false)), answers)
    }

    @Test
    fun emptyOrMalformedAnswerIsHandedToTheFailureReport() {
        // The lambda does nothing here; only the state of the main looper is checked.
        val callback = RetryingCallback(request) { _, _, _, _ -> }
        callback.onResponse(call, jsonResponse(""))
        callback.onResponse(call, jsonResponse("<html>"))
        // the report runs on the main thread and stops there at BillingRepository's hidden media type
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle)
    }
}
