package billing

import ads.SdkHolder

class AckSuccessNotifier {

    suspend fun notify() {
        SdkHolder.mEvlaLinSdkListener?.onAckPurchaseCallBack(true, null)
    }
}
