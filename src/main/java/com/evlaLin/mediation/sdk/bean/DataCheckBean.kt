/*
 * Carries one purchase_type integer decoded by kotlinx.serialization and renders it after a
 * decrypted label.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class DataCheckBean(
    val purchase_type: Int
) {

    override fun toString(): String {
        return (StringDecryptor.decrypt("", "") + purchase_type + ")")
    }

}
