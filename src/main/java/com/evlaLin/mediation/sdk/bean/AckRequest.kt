/*
 * Serializable request body holding an app id, a purchase token, an integer timestamp, version
 * strings and a time zone; the snake_case property names become the serialized keys.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class AckRequest(
    var app_id: String,
    var purchase_token: String,
    var ts: Int,
    var ver: String,
    var sdk_ver: String,
    var tz: String,
)
