/*
 * Defines an error value that pairs a numeric ad failure code with a message, along with the known
 * codes and their default messages. Callers build instances through create or fromCode. Both look
 * the code up in defaultErrorCodes and fall back to a shared default text for codes not listed.
 * create also lets a caller-supplied message replace that default. All texts, including those used
 * by toString, come from StringDecryptor.decrypt at runtime.
 */
package com.evlaLin.mediation.sdk.enums

import crypto.StringDecryptor

/**
 * Equality and hashCode cover both code and message. Because message is a var, changing it after
 * an instance is stored in a set or used as a map key changes its hash.
 */
data class AdErrorCode(val code: Int, var message: String) {
    companion object {
        /**
         * 展示失败，广告失败
         */
        const val CODE_SHOW_FAILED_AD_FAIL = 10000001

        /**
         * 展示失败，已有全屏广告正在展示中
         */
        const val CODE_SHOW_FAILED_FULL_AD_SHOWING = 10000002

        /**
         * 展示失败，广告未准备好
         */
        const val CODE_SHOW_FAILED_AD_NOT_READY = 10000003

        /**
         * 展示失败，广告开关已为关闭
         */
        const val CODE_SHOW_FAILED_CONFIG_SWITCH_OFF = 10000004

        /**
         * 展示失败，关卡条件未达标
         */
        const val CODE_SHOW_FAILED_CONFIG_LEVEL = 10000005

        /**
         * 展示失败，游戏时长未达到展示时长要求
         */
        const val CODE_SHOW_FAILED_CONFIG_PLAY_TIME = 10000006

        /**
         * 展示失败，展示间隔未达标
         */
        const val CODE_SHOW_FAILED_CONFIG_IMPRESSION_INTERVAL = 10000007

        /**
         * 展示失败，关卡间隔未达标
         */
        const val CODE_SHOW_FAILED_CONFIG_LEVEL_INTERVAL = 10000008

        /**
         * 展示失败，当日展示次数已达上限
         */
        const val CODE_SHOW_FAILED_CONFIG_DAILY_LIMIT = 10000009

        /**
         * 展示失败，无广告配置
         */
        const val CODE_SHOW_FAILED_NO_CONFIG = 10000010

        /**
         * 展示失败，广告移除状态
         */
        const val CODE_SHOW_FAILED_REMOVE_AD = 10000012

        /**
         * 展示失败，设备条件不满足
         */
        const val CODE_SHOW_FAILED_SHORT_DEVICE = 10000013

        /**
         * 展示失败，展示次数小于间隔次数
         */
        const val CODE_SHOW_FAILED_CONFIG_TIMES_INTERVAL = 10000014

        /**
         * 展示失败，未达到展示间隔日
         */
        const val CODE_SHOW_FAILED_CONFIG_DAY_INTERVAL = 10000015

        /**
         * 展示失败，sdk未初始化
         */
        const val CODE_SHOW_FAILED_SDK_NOT_INIT = 10000016

        /**
         * 展示失败，广告sdk未初始化
         */
        const val CODE_SHOW_FAILED_AD_SDK_NOT_INIT = 10000017

        /**
         * 展示失败，广告sdk初始化失败
         */
        const val CODE_SHOW_FAILED_AD_SDK_INIT_FAIL = 10000018

        /**
         * 展示失败，启动次数未达标
         */
        const val CODE_SHOW_FAILED_CONFIG_LAUNCH_TIMES = 10000011

        /**
         * 展示失败，没有音量
         */
        const val CODE_SHOW_FAILED_VOLUME_NONE = 20000001

        /**
         * 填充失败，Activity为空
         */
        const val CODE_FILL_FAILED_ACTIVITY_NULL = 30000001

        /**
         * Keys are literal numbers that mirror the constants above, and every declared constant
         * has an entry. A new code therefore needs both a constant and a line here, or it gets the
         * fallback text. The map is built once, when the companion object initialises.
         */
        private val defaultErrorCodes = mapOf(
            10000001 to StringDecryptor.decrypt("", ""),
            10000002 to StringDecryptor.decrypt("", ""),
            10000003 to StringDecryptor.decrypt("", ""),

            10000004 to StringDecryptor.decrypt("", ""),
            10000005 to StringDecryptor.decrypt("", ""),
            10000006 to StringDecryptor.decrypt("", ""),
            10000007 to StringDecryptor.decrypt("", ""),
            10000008 to StringDecryptor.decrypt("", ""),
            10000009 to StringDecryptor.decrypt("", ""),
            10000010 to StringDecryptor.decrypt("", ""),
            10000011 to StringDecryptor.decrypt("", ""),

            20000001 to StringDecryptor.decrypt("", ""),

            10000012 to StringDecryptor.decrypt("", ""),
            10000013 to StringDecryptor.decrypt("", ""),
            10000014 to StringDecryptor.decrypt("", ""),
            10000015 to StringDecryptor.decrypt("", ""),

            10000016 to StringDecryptor.decrypt("", ""),
            30000001 to StringDecryptor.decrypt("", ""),

            10000017 to StringDecryptor.decrypt("", ""),
            10000018 to StringDecryptor.decrypt("", ""),
        )

        /**
         * A non-null customMessage always wins, even an empty one; only null selects the table
         * text. For example, create(10000003) gets the table message for 10000003, while
         * create(99, "x") gives code 99 with message "x".
         */
        fun create(code: Int, customMessage: String? = null): AdErrorCode {
            val defaultMessage = defaultErrorCodes[code] ?: StringDecryptor.decrypt("", "")
            val message = customMessage ?: defaultMessage
            return AdErrorCode(code, message)
        }

        /**
         * Gives the same result as create(code) with no custom message: the table entry, or the
         * shared fallback text when the code is not listed.
         */
        fun fromCode(code: Int): AdErrorCode {
            return AdErrorCode(
                code,
                defaultErrorCodes[code] ?: StringDecryptor.decrypt("", "")
            )
        }
    }

    override fun toString(): String {
        // Joins a decrypted prefix, the code, a decrypted separator, the message and a closing
        // parenthesis, replacing the toString the data class would generate.
        return StringDecryptor.decrypt("", "") + code + StringDecryptor.decrypt("", "") + message + ')'
    }
}
