/*
 * Banner ad record stored in td_banner. parseExtras copies the markup from "adm" and the size from
 * "creativeWidth"/"creativeHeight", using 0.0 when a key is absent. checkValidity accepts the
 * banner only when adm is non-empty, whatever its size.
 */
package com.td.core.cache.entity

import com.td.common.iso.annotation.JsonField
import com.td.common.iso.annotation.Table
import com.td.core.base.bean.AdBean
import org.json.JSONObject

@Table(tableName = "td_banner")
data class TDBannerBean(
    @field:JsonField(name = "adm")
    var adm: String = "",

    @field:JsonField(name = "width")
    var width: Double = 0.0,

    @field:JsonField(name = "height")
    var height: Double = 0.0
) : AdBean() {

    /**
     * 解析额外字段
     * @param jsonObj JSONObject
     */
    override fun parseExtras(jsonObj: JSONObject) {
        this.adm = jsonObj.optString("adm")
        this.width = jsonObj.optDouble("creativeWidth", 0.0)
        this.height = jsonObj.optDouble("creativeHeight", 0.0)
    }

    /**
     * 判断有效性
     *
     * @return Boolean true-有效
     */
    override fun checkValidity(): Boolean {
        return this.adm.isNotEmpty()
    }
}
