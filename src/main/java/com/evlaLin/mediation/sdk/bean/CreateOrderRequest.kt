/*
 * Holds the fields of an order-creation request as a kotlinx-serializable data class.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderRequest(
    var app_id: String,
    var gaid: String,
    var w_type: Int,
    var w_product_name: String,
    var ts: Int,
    var ver: String,
    var sdk_ver: String,
    var tz: String,

)
