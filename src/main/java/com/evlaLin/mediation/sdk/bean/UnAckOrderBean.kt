/*
 * Serializable record pairing a purchase token with a product name and an integer quantity.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class UnAckOrderBean(
    val purchase_token: String,
    val w_product_name: String,
    val quantity: Int
)
