/*
 * Holds the SDK configuration as one serializable value: per-service settings plus package name,
 * app id, signatures and a version number.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

/**
 * Property names serve as serialized keys, so renaming one changes the expected key; only
 * ta_config may be null.
 */
@Serializable
data class SDKConfig(
    val ad_config: AdConfig,
    val adjust_config: AdjustConfig,
    val fb_config: FbConfig,
    val gp_config: GpConfig,
    val package_name: String,
    val sdk_app_id: String,
    val sdk_sign: List<String>,
    val ta_config: ThinkingConfig?,
    val config_version: Int
)
