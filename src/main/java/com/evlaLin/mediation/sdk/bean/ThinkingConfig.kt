/*
 * Serializable holder for an app id and server URL; toString joins decrypted label text with both
 * fields and a closing parenthesis.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import kotlinx.serialization.Serializable

@Serializable
data class ThinkingConfig (
    var app_id:String,
    var server_url:String,
){
    override fun toString(): String {
        return "${StringBuilder().append(StringDecryptor.decrypt("", "")).append(app_id).append(StringDecryptor.decrypt("", ""))}$server_url${')'}"
    }
}
