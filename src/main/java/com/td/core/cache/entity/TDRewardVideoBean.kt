/*
 * Holds a reward video ad's VAST text, which parseExtras reads from the videoVast key and which is
 * stored under the vast field of td_rewardvideo.
 */
package com.td.core.cache.entity

import com.td.common.iso.annotation.JsonField
import com.td.common.iso.annotation.Table
import com.td.core.base.bean.AdBean
import com.td.core.vast.VastAd

import org.json.JSONObject

@Table(tableName = "td_rewardvideo")
data class TDRewardVideoBean(
    @JsonField(name = "vast")
    var vast: String = ""
) : AdBean() {

    var vastBean: VastAd? = null

    override fun parseExtras(jsonObj: JSONObject) {
        vast = jsonObj.optString("videoVast")
    }

    override fun checkValidity(): Boolean {
        return vast.isNotEmpty()
    }
}
