/*
 * Holds one location record, city through province plus an IP address, that kotlinx.serialization
 * maps to keys named exactly as the properties, and renders it as text.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

/**
 * Every property is non-null and has no default, so decoding throws if any key is missing.
 */
@Serializable
data class Data(
    val city: String,
    val district: String,
    val global: String,
    val ip_address: String,
    val nation: String,
    val nation_name_en: String,
    val nation_name_en_abbr: String,
    val province: String
){

    /**
     * Writes each field in declaration order after its own decrypted label, then closes with a
     * parenthesis.
     */
    override fun toString(): String {
        return (buildString {
            append(StringDecryptor.decrypt("", ""))
            append(city)
            append(StringDecryptor.decrypt("", ""))
            append(district)
            append(StringDecryptor.decrypt("", ""))
            append(global)
            append(StringDecryptor.decrypt("", ""))
            append(ip_address)
            append(StringDecryptor.decrypt("", ""))
            append(nation)
            append(StringDecryptor.decrypt("", ""))
            append(nation_name_en)
            append(StringDecryptor.decrypt("", ""))
            append(nation_name_en_abbr)
            append(StringDecryptor.decrypt("", ""))
            append(province)
            append(")")
        })
    }

}
