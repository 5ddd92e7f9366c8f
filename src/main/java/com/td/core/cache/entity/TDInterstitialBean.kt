/*
 * Interstitial ad record stored in td_interstitial that carries a VAST string, image markup or
 * both, plus an integer creative size. parseExtras fills vast from "videoVast" and adm from "adm".
 * checkValidity passes when either of them is non-empty.
 */
package com.td.core.cache.entity

import com.td.common.iso.annotation.JsonField
import com.td.common.iso.annotation.Table
import com.td.core.base.bean.AdBean
import com.td.core.vast.VastAd
import org.json.JSONObject

@Table(tableName = "td_interstitial")
data class TDInterstitialBean(

    @field:JsonField(name = "vast")
    var vast: String = "",

    @field:JsonField(name = "adm")
    var adm: String = "",

    @field:JsonField(name = "creativeHeight")
    var creativeHeight: Int = 0,

    @field:JsonField(name = "creativeWidth")
    var creativeWidth: Int = 0

) : AdBean() {

    /**
     * parseExtras never sets this, so isImageAd reports true until other code assigns a parsed
     * VastAd, even when vast holds text.
     */
    var vastBean: VastAd? = null

    /**
     * 是否是图片广告
     * @return Boolean
     */
    fun isImageAd(): Boolean {
        return vastBean == null
    }

    /**
     * 解析额外字段
     * @param jsonObj JSONObject
     */
    override fun parseExtras(jsonObj: JSONObject) {
        this.vast = jsonObj.optString("videoVast")
        this.adm = jsonObj.optString("adm")
        this.creativeHeight = jsonObj.optInt("creativeHeight")
        this.creativeWidth = jsonObj.optInt("creativeWidth")
    }

    /**
     * 判断有效性
     *
     * @return Boolean true-有效
     */
    override fun checkValidity(): Boolean {
        return this.vast.isNotEmpty() || this.adm.isNotEmpty()
    }
}
