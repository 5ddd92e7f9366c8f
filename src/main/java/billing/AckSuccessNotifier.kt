/*
 * Tells the SDK listener, if one is set, that a purchase acknowledgement succeeded.
 */
package billing

import ads.EvlaLinSdk2 as SdkHolder

class AckSuccessNotifier {

    suspend fun notify() {
        SdkHolder.mEvlaLinSdkListener?.onAckPurchaseCallBack(true, null)
    }
}
