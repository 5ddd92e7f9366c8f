/*
 * Serializable holder for the Facebook client token, Facebook id and login protocol scheme
 * strings; keys match property names exactly.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class FbConfig(
    val facebook_client_token: String,
    val facebook_id: String,
    val facebook_login_protocal_scheme: String
)
