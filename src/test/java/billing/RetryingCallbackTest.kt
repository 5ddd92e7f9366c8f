package billing

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetryingCallbackTest : BillingTestBase() {

    @Test
    fun verifiedPurchaseIsReportedWithItsTestFlag() {
        val answers = mutableListOf<List<Any>>()
        val callback = RetryingCallback(request) { ok, code, _, test -> answers += listOf(ok, code, test) }
        callback.onResponse(call, jsonResponse("""{"code":200,"message":"ok","data":{"purchase_type":0}}"""))
        callback.onResponse(call, jsonResponse("""{"code":200,"message":"ok","data":{"purchase_type":1}}"""))
        idleMain()
        assertEquals(listOf(listOf(true, -1, true), listOf(true, -1, false)), answers)
    }
}
