/*
 * Holds a serializable, mutable record of id, name and avatar URL, whose string form puts each
 * field after a label from StringDecryptor.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class FaceBookInfo(var id: String, var name: String, var avatarUrl: String) {
    override fun toString(): String {
        // Fields are appended in declaration order, and a literal closing parenthesis ends the
        // text.
        return StringBuilder(
            StringDecryptor.decrypt(
                "",
                ""
            )
        ).append(id).append(StringDecryptor.decrypt("", "")).append(name).append(
            StringDecryptor.decrypt(
                "",
                ""
            )
        ).append(avatarUrl).append(')').toString()
    }
}
