/*
 * Checks that a code-200 acknowledgement answer, handed straight to BillingPropsCallback, reports
 * onAckPurchaseCallBack(true, null) once the main looper idles.
 */
package billing

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingPropsCallbackTest : BillingTestBase() {

    @Test
    fun ackAcceptedByTheServerTellsTheGame() {
        BillingPropsCallback(request, "tok-1").onResponse(call, jsonResponse("""{"code":200,"message":"ok"}"""))
        idleMain()
        assertEquals(listOf("onAckPurchaseCallBack" to listOf<Any?>(true, null)), calls)
    }
}
