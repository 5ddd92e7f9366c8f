/*
 * Passes a fetched unacknowledged-order list, which may be null, to the SDK listener if one is
 * registered.
 */
package billing

import ads.EvlaLinSdk2
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean as BillingPurchaseInfo

class UnAckPurchaseNotifier(
    private val purchaseList: List<BillingPurchaseInfo>?
) {
    fun notifyListener() {
        EvlaLinSdk2.mEvlaLinSdkListener
            ?.onUnAckPurchaseListFetched(purchaseList)
    }
}
