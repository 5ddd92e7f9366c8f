/*
 * Holds ad mediation settings, made serializable by kotlinx.serialization: SDK keys and nullable
 * per-format placement lists.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class AdConfig(
    val default_sdk_type: String,
    val admob_application_id: String,
    val bannerIds: List<AdPosBean>?,
    val interIds: List<AdPosBean>?,
    val is_appKey: String,
    val max_appKey: String,
    val max_review_api_key:String,
    val nativeIds: List<AdPosBean>?,
      val rewardIds: List<AdPosBean>?,
      val splashIds: List<AdPosBean>?,
      var odeeoConfig: OdeeoConfig?
)
