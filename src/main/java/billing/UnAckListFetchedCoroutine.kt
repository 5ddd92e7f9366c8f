/*
 * Converts the purchases PurchaseManager still returns as unacknowledged into UnAckOrderBean
 * entries and passes them to the SDK listener. It then records the given code and message as an
 * interface error and logs them.
 */
package billing

import com.evlaLin.mediation.sdk.bean.UnAckOrderBean
import ads.EvlaLinSdk2 as SdkHolder
import app.billing.PurchaseManager
import crypto.StringDecryptor
import app.storage.Logger2
import app.storage.ThinkingTracker

fun unAckListFetchedCoroutine(code: Int,errorMsg: String){
    val list = PurchaseManager.getUnAcknowledgePurchaseList()
    // The list goes to the listener even when it is empty; the code does not affect what is sent.
    val unAckList = list.map { purchase ->
        Logger2.log(StringDecryptor.decrypt("", "") + purchase.getProduct())
        UnAckOrderBean(
            purchase_token = purchase.getPurchaseToken(),
            w_product_name = purchase.getProduct(),
            quantity = purchase.getQuantity()
        )
    }
    SdkHolder.mEvlaLinSdkListener?.onUnAckPurchaseListFetched(unAckList)
    ThinkingTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), code, errorMsg)
    Logger2.logE(StringDecryptor.decrypt("", "") + code+StringDecryptor.decrypt("", "") +errorMsg)
}
