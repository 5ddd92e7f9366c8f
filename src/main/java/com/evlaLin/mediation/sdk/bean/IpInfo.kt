/*
 * Serializable response wrapper with a numeric code, an optional Data payload and a message;
 * toString joins labels from StringDecryptor with each field and a closing parenthesis.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import kotlinx.serialization.Serializable

@Serializable
data class IpInfo(val code: Int, val data: Data?, val msg: String){
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + code + StringDecryptor.decrypt("", "") + data + StringDecryptor.decrypt("", "") + msg + ')'
    }
}
