/*
 * Holds a native ad's display fields, which parseExtras fills from a server JSON object. The JSON
 * keys it reads, such as iconUrl and imageUrl, differ from the @JsonField names used for the
 * td_native table.
 */
package com.td.core.cache.entity

import com.td.common.iso.annotation.JsonField
import com.td.common.iso.annotation.Table
import com.td.core.base.bean.AdBean

import org.json.JSONObject

@Table(tableName = "td_native")
data class TDNativeBean(
    @JsonField(name = "icon")
    var icon: String = "",
    @JsonField(name = "title")
    var title: String = "",
    @JsonField(name = "description")
    var description: String = "",
    @JsonField(name = "rating")
    var rating: Double = 0.0,
    @JsonField(name = "media")
    var media: String = "",
    @JsonField(name = "media_height")
    var mediaHeight: Int = 0,
    @JsonField(name = "media_width")
    var mediaWidth: Int = 0,
    @JsonField(name = "cta")
    var cta: String = ""
) : AdBean() {

    /**
     * A missing string key gives an empty string and a missing int gives 0, while a missing rating
     * falls back to 0.0 and a missing cta to INSTALL.
     */
    override fun parseExtras(jsonObj: JSONObject) {
        icon = jsonObj.optString("iconUrl")
        title = jsonObj.optString("title")
        description = jsonObj.optString("description")
        rating = jsonObj.optDouble("rating", 0.0)
        media = jsonObj.optString("imageUrl")
        mediaWidth = jsonObj.optInt("imageWidth")
        mediaHeight = jsonObj.optInt("imageHeight")
        cta = jsonObj.optString("ctaText", "INSTALL")
    }

    override fun checkValidity(): Boolean {
        // Only media and title are required, so icon, description and rating may be absent.
        return media.isNotEmpty() && title.isNotEmpty()
    }
}
