/*
 * Acts only on the first call that shares the flag, whatever its boolean result, and then runs the
 * US privacy check for the activity.
 */
package ads

import android.app.Activity
import app.storage.Logger2
import com.evlaLin.mediation.sdk.bean.WCallback
import crypto.StringDecryptor
import kotlin.jvm.internal.Ref

// 首次回调后检查Us隐私
class UsPrivacyCheckCallback(private val called: Ref.BooleanRef, private val activity: Activity) :
    WCallback<Boolean> {
    override fun onCall(result: Boolean) {
        if (called.element) return
        called.element = true
        Logger2.log(StringDecryptor.decrypt("", ""))
        EvlaLinSdk2.checkUsPrivacy(activity)
    }
}
