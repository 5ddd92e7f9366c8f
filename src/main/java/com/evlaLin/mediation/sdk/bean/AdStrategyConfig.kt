/*
 * Holds one ad strategy entry (countries, scene name, strategy list, user type) and makes it
 * Parcelable so it can be passed between Android components. Writing and reading must keep the
 * same field order: country list, scene name, strategy list, user type. The CREATOR companion
 * rebuilds instances through the Parcel constructor.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import android.os.Parcel
import android.os.Parcelable

/**
 * 策略配置实体
 */
data class AdStrategyConfig(
    val country: List<String>?,        // 国家码列表
    val scene_name: String,           // 场景名称
    val strategy: List<Strategy>?,     // 策略配置列表
    val user_type: String ,  // 用户类型
): Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. A null string read back becomes "", so
     * a null scene_name or user_type returns as an empty string, while null lists stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString()?:"",
        parcel.createTypedArrayList(Strategy),
        parcel.readString()?:""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(country)
        parcel.writeString(scene_name)
        parcel.writeTypedList(strategy)
        parcel.writeString(user_type)
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + country +
            StringDecryptor.decrypt("", "") + scene_name +
            StringDecryptor.decrypt("", "") + strategy +
            StringDecryptor.decrypt("", "") + user_type + ")"
    }
    companion object CREATOR : Parcelable.Creator<AdStrategyConfig> {
        override fun createFromParcel(parcel: Parcel): AdStrategyConfig {
            return AdStrategyConfig(parcel)
        }

        override fun newArray(size: Int): Array<AdStrategyConfig?> {
            return arrayOfNulls(size)
        }
    }


}
