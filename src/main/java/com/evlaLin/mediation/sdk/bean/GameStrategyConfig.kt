/*
 * Holds one strategy configuration (channel and country lists, a scene name, a user type and its
 * GameStrategy list) and flattens it to a Parcel in field order. The Parcel constructor must read
 * in exactly that order, and nested strategies go through GameStrategy's CREATOR.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import android.os.Parcel
import android.os.Parcelable

/**
 * 游戏策略配置类
 * @property channels List<String> 渠道列表
 * @property scene_name String 场景名称
 * @property user_type String 用户类型
 * @property strategy List<GameStrategy> 策略列表
 */
data class GameStrategyConfig(
    //渠道列表
    val channels: List<String>,
    //国家列表
    val country: List<String>,
    //场景
    val scene_name: String,
    //策略列表
    val strategy: List<GameStrategy>,
    val user_type: String
     //用户类型
) : Parcelable {
    /**
     * A list or string that reads back null is replaced with an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList() ?: emptyList(),
        parcel.createStringArrayList() ?: emptyList(),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(GameStrategy) ?: emptyList(),
        parcel.readString() ?: ""
    ) {
    }

    /**
     * Follows the same pattern as GameStrategy.toString: decrypted labels interleaved with the
     * fields, closed by ')'.
     */
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + channels + StringDecryptor.decrypt("", "") + country  +  StringDecryptor.decrypt("", "") + scene_name + StringDecryptor.decrypt("", "") + strategy + StringDecryptor.decrypt("", "") + user_type+ ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(channels)
        parcel.writeStringList(country)
        parcel.writeString(scene_name)
        // Each element is written with its own writeToParcel and read back by
        // createTypedArrayList(GameStrategy).
        parcel.writeTypedList(strategy)
        parcel.writeString(user_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameStrategyConfig> {
        override fun createFromParcel(parcel: Parcel): GameStrategyConfig {
            return GameStrategyConfig(parcel)
        }

        override fun newArray(size: Int): Array<GameStrategyConfig?> {
            return arrayOfNulls(size)
        }
    }
}
