/*
 * Serializable login result holding a uuid string and a reg_ts Long.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val uuid: String,
    val reg_ts: Long
) {
    override fun toString(): String {
        // Each value follows a decrypted label, and a literal parenthesis closes the text.
        return StringDecryptor.decrypt("", "") + uuid + StringDecryptor.decrypt("", "") + reg_ts + ")"
    }
}
