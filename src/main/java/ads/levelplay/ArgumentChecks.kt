package ads.levelplay

import crypto.StringDecryptor

import kotlin.jvm.internal.Intrinsics

object ArgumentChecks {

    /**
     * Null checks for two values; the second value's parameter name is decrypted first.
     */
    @JvmStatic
    fun checkParams(value: String?, valueName: String, encodedName: String, nameKey: String, otherValue: String?) {
        Intrinsics.checkNotNullParameter(value, valueName)
        Intrinsics.checkNotNullParameter(otherValue, StringDecryptor.decrypt(encodedName, nameKey))
    }
}
