/*
 * Mutable record, serializable with kotlinx.serialization, of one ad entry's name, AdType,
 * business, position and low flag.
 */
package com.evlaLin.mediation.sdk.bean

import ads.AdType
import kotlinx.serialization.Serializable

@Serializable
data class AdConfigBean(
    var name: String,
    var type: AdType,
    var business: String,
    var adPosition: String,
    var isLow: Boolean
)
