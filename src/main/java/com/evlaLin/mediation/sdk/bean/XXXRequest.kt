/*
 * Carries a purchase report, made of the purchase data, its signature, app and device identifiers,
 * revenue and currency, order id, timestamp, versions and time zone, as one serializable record.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

/**
 * Without SerialName annotations, the property names are the serialized keys, so renaming a field
 * changes the wire format. No field has a default, so decoding fails if any key is missing.
 */
@Serializable
data class XXXRequest(
    var app_id: String,
    var purchase_data: String,
    var signature: String,
    var gaid: String,
    var w_type: Int,
    var w_product_name: String,
    var w_d_revenue: String,
    //商品价值
    var w_revenue: Double,
    //币种
    var w_currency: String,
    //订单id
    var w_order_id: String,
    //发生时间戳10位
    var ts: Int,
    var ver: String,
    var sdk_ver: String,
    /**
     * 时区
     */
    var tz: String
)
