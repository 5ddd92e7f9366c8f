/*
 * Holds scene name strings as companion constants, each resolved once through StringDecryptor when
 * the companion is initialized.
 */
package com.evlaLin.mediation.sdk

import crypto.StringDecryptor

interface UserSceneConst {
    companion object {
        @JvmField
        val USER_LEVEL_START = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_WIN = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_LOSE = StringDecryptor.decrypt("", "")

        @JvmField
        val USER_LEVEL_TIPS = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_SKIP = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_RETRY = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_EXIT = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_ACTION = StringDecryptor.decrypt("", "")
    }
}
