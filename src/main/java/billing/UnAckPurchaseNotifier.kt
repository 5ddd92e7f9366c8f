package billing

import ads.SdkHolder

class UnAckPurchaseNotifier(
    private val purchaseList: List<BillingPurchaseInfo>?
) {
    fun notifyListener() {
        SdkHolder.EvlaLinSdk2.mEvlaLinSdkListener
            ?.onUnAckPurchaseListFetched(purchaseList)
    }
}
