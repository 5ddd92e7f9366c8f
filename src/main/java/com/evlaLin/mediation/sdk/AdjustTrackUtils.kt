/*
 * Forwards an Adjust event to the Adjust SDK only after EvlaLinSdk2 reports a successful Adjust
 * init. Before that, or when the event is null, it logs a line and drops the event without queuing
 * it.
 */
package com.evlaLin.mediation.sdk

import crypto.StringDecryptor
import ads.EvlaLinSdk2
import app.storage.GsonUtils
import app.storage.Logger2
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object AdjustTrackUtils {
    fun trackEvent(event: AdjustEvent?) {
        if (!EvlaLinSdk2.mIsAdjustInitSuccess) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        if (event == null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        Adjust.trackEvent(event)
        Logger2.log(StringDecryptor.decrypt("", "") + GsonUtils.toJson(event))
    }
}
