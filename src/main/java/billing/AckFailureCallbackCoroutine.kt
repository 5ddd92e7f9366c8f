/*
 * Tells the SDK listener that acknowledging the purchase with this token failed, then records the
 * error code with the token for tracking.
 */
package billing

import ads.EvlaLinSdk2 as SdkHolder
import crypto.StringDecryptor
import app.storage.ThinkingTracker

fun ackFailureCallbackCoroutine(purchaseToken: String,code: Int){
    SdkHolder.mEvlaLinSdkListener?.onAckPurchaseCallBack(false, purchaseToken)
    ThinkingTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), code, purchaseToken)
}
