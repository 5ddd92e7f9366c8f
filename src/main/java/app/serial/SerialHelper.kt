/*
 * Passes the last two string arguments of encodeValue to StringDecryptor.decrypt and returns its
 * result.
 */
package app.serial

import crypto.StringDecryptor
import kotlinx.serialization.encoding.Encoder

object SerialHelper {
    fun encodeValue(encEnabled:String,valNotice:String,encoder:Encoder,enabledName:String,decryptEnabledName:String):String{
        return StringDecryptor.decrypt(enabledName,decryptEnabledName)
    }
}
