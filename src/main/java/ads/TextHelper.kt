/*
 * Fails on a null text, using the first decrypted string as the parameter name; otherwise it
 * returns the second decrypted string, not the text.
 */
package ads

import crypto.StringDecryptor
import kotlin.jvm.internal.Intrinsics

object TextHelper {
    // 校验text非空（异常信息为解密后的参数名），返回解密后的文本
    @JvmStatic
    fun lookupText(encA: String, encB: String, text: String?, encC: String, encD: String): String {
        Intrinsics.checkNotNullParameter(text, StringDecryptor.decrypt(encA, encB))
        return StringDecryptor.decrypt(encC, encD)
    }
}
