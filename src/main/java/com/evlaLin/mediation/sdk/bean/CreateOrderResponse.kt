/*
 * Serializable reply carrying a numeric code, a message and an OrderBean payload.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderResponse(
    val code: Int,
    val message: String,
    val data: OrderBean,
) {

    override fun toString(): String {
        // Joins StringDecryptor.decrypt results between the fields, ending with a closing
        // parenthesis.
        return        StringDecryptor.decrypt("", "") + code + StringDecryptor.decrypt("", "") + message + StringDecryptor.decrypt("", "") + data + ")"
    }
}
