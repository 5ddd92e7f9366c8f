/*
 * Checks that CreateOrderCallback, given a code-200 answer, stores data.w_order_id under a
 * decrypted prefix plus the product id, so the order for gem_1 is o-1.
 */
package billing

import app.storage.MmkvStore
import crypto.StringDecryptor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateOrderCallbackTest : BillingTestBase() {

    @Test
    fun createdOrderIdIsStoredForItsProduct() {
        CreateOrderCallback(request, "gem_1")
            .onResponse(call, jsonResponse("""{"code":200,"message":"ok","data":{"w_order_id":"o-1"}}"""))
        assertEquals("o-1", MmkvStore.getString(StringDecryptor.decrypt("", "") + "gem_1"))
    }
}
