/*
 * Holds a serializable response with a numeric code, a message and an optional DataCheckBean, plus
 * a hand-built string form.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class DataCheckResponse(val code: Int, val message: String, val data: DataCheckBean?) {
    override fun toString(): String {
        val info = StringBuilder()
        // Each field follows a label decrypted on every call, and a null data appends as the text
        // null.
        info.append(StringDecryptor.decrypt("", ""))
            .append(code)
            .append(StringDecryptor.decrypt("", ""))
            .append(message)
            .append(StringDecryptor.decrypt("", ""))
            .append(data)
            .append(')')
        return info.toString()
    }
}
