package billing

import core.SdkHolder
import crypto.StringDecryptor
import app.storage.ThinkingTracker

fun ackFailureCallbackCoroutine(purchaseToken: String?,code: Int){
    SdkHolder.mEvlaLinSdkListener?.onAckPurchaseCallBack(false, purchaseToken)
    ThinkingTracker.instance.trackInterfaceError(StringDecryptor.decrypt("", ""), code, purchaseToken)
}
