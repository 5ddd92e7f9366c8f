/*
 * Serializable holder pairing a name with an app key that defaults to empty, whose toString wraps
 * both in decrypted text.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import kotlinx.serialization.Serializable

@Serializable
data class BusinessBean(var name: String, var appKey: String = "") {

    override fun toString(): String {
        return "${StringDecryptor.decrypt("", "")}${name}${StringDecryptor.decrypt("", "")}${appKey})"
    }
}
