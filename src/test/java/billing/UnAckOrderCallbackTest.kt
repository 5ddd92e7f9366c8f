/*
 * Checks how UnAckOrderCallback merges the server's order list with PurchaseManager's map of
 * successful purchases, keyed by purchase token, and what list it hands to the game.
 */
package billing

import app.billing.PurchaseManager
import com.android.billingclient.api.Purchase
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnAckOrderCallbackTest : BillingTestBase() {

    @After
    fun clearPurchases() = PurchaseManager.mSuccessPurchasesMap.clear()

    @Test
    fun serverListReplacesTheLocalEntriesItNamesAndKeepsTheRest() {
        // Two local purchases are set up, with tokens t1 and t2.
        for ((token, product) in listOf("t1" to "gem_1", "t2" to "gem_2")) {
            PurchaseManager.mSuccessPurchasesMap[token] = PurchaseInfo(
                Purchase("""{"productId":"$product","purchaseToken":"$token","quantity":1}""", "sig"),
                SkuProductType.CONSUMABLE, null
            )
        }
        UnAckOrderCallback(request).onResponse(
            call, jsonResponse(
                """{"code":200,"message":"ok","trace_id":"x","data":[
                  {"purchase_token":"t1","w_product_name":"gem_1","quantity":1},
                  {"purchase_token":"t3","w_product_name":"gem_3","quantity":2}]}"""
            )
        )
        idleMain()
        // t1 is named by the server, so its local entry is removed; t2 is not named and stays.
        assertEquals(setOf("t2"), PurchaseManager.mSuccessPurchasesMap.keys)
        val list = calls.single { it.first == "onUnAckPurchaseListFetched" }.second[0] as List<*>
        // The reported list holds the server's entries in their own order, t1 then t3, followed by
        // t2, the local entry left in the map.
        assertEquals(listOf("t1", "t3", "t2"), list.map { (it as UnAckOrderBean).purchase_token })
    }
}
