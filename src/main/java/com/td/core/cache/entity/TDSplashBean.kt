/*
 * Holds a splash ad's image URL and size, which parseExtras reads from server JSON for the
 * td_splash table.
 */
package com.td.core.cache.entity

import com.td.common.iso.annotation.JsonField
import com.td.common.iso.annotation.Table
import com.td.core.base.bean.AdBean

import org.json.JSONObject

@Table(tableName = "td_splash")
data class TDSplashBean(
    @JsonField(name = "image_url")
    var imageUrl: String = "",
    @JsonField(name = "image_width")
    var imageWidth: Double = 0.0,
    @JsonField(name = "image_height")
    var imageHeight: Double = 0.0
) : AdBean() {

    override fun parseExtras(jsonObj: JSONObject) {
        imageUrl = jsonObj.optString("imageUrl")
        // With no fallback, optDouble yields NaN rather than 0.0 when a key is missing or not
        // numeric.
        imageWidth = jsonObj.optDouble("imageWidth")
        imageHeight = jsonObj.optDouble("imageHeight")
    }

    override fun checkValidity(): Boolean {
        // The size is not checked, so a NaN width or height still counts as valid.
        return imageUrl.isNotEmpty()
    }
}
