/*
 * Serializable record pairing a date string with a mutable map from string keys to integers.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class DailyData(
    val date: String,
    val timesMap: MutableMap<String, Int> = LinkedHashMap(),
) {

    override fun toString(): String {
        // Places timesMap after the decrypted fragments; with the default LinkedHashMap its
        // entries print in insertion order.
        return        StringDecryptor.decrypt("", "") + date + StringDecryptor.decrypt("", "") + timesMap + ")"
    }
}
