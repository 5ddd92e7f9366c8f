/*
 * Holds a serializable product id with its dollar price; toString joins both between decrypted
 * labels and ends with a literal ')'.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class ProductBean(
    var productId: String,
    var dollar_price: String
) {
    override fun toString(): String {
        return "${StringDecryptor.decrypt("", "")}${productId}${StringDecryptor.decrypt("", "")}$dollar_price)"
    }
}
