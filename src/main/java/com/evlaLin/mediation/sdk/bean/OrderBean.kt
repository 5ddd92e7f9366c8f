/*
 * Holds one order id as a serializable value with custom text output.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class OrderBean(
    val w_order_id: String,
) {
    override fun toString(): String {
        // Prefix comes from StringDecryptor, followed by the id and a closing parenthesis.
        return "${StringDecryptor.decrypt("", "")}$w_order_id)"
    }
}
