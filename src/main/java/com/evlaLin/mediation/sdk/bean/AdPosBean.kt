/*
 * Immutable serializable ad position record; its snake_case property names are also the serialized
 * keys.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class AdPosBean(
    val ad_pos: String,
    val ad_type: String,
    val is_low: Boolean
)
