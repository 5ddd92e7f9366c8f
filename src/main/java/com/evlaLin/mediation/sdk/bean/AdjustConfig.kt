/*
 * Holds the Adjust app token and two revenue tokens, decoded by kotlinx.serialization. toString
 * joins StringDecryptor output with each token value.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import kotlinx.serialization.Serializable

/**
 * Adjust 配置实体
 */
@Serializable
data class AdjustConfig(
    val app_token: String,
    val sdk_ad_revenue_01_token: String,
    val sdk_iap_revenue_token: String,
){
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + app_token +
            StringDecryptor.decrypt("", "") + sdk_ad_revenue_01_token +
            StringDecryptor.decrypt("", "") + sdk_iap_revenue_token + ")"
    }

}
