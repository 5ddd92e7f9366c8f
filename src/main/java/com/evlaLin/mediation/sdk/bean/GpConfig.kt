/*
 * Serializable holder of three nullable, mutable ProductBean lists grouped as consumable,
 * non-consumable and subscription products, with a custom text form.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import kotlinx.serialization.Serializable

@Serializable
data class GpConfig(
    var consumableIds: MutableList<ProductBean>?,
    var nonConsumableIds: MutableList<ProductBean>?,
    var subscribeIds: MutableList<ProductBean>?
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(StringDecryptor.decrypt("", ""))
        // Each list follows a label from StringDecryptor; a null list appends the text null
        // instead of failing.
        sb.append(consumableIds)
        sb.append(StringDecryptor.decrypt("", ""))
        sb.append(nonConsumableIds)
        sb.append(StringDecryptor.decrypt("", ""))
        sb.append(subscribeIds)
        sb.append(")")
        return sb.toString()
    }
}
