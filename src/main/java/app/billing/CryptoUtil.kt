/*
 * Encrypts strings into single-line Base64 text and turns strings into lowercase hex digests. The
 * key, IV, cipher transformation and key algorithm are resolved once through StringDecryptor when
 * the object is first used.
 */
package app.billing

import crypto.StringDecryptor

/**
 * 支付模块内部的轻量加密工具。
 * 用于实现：
 * - 对字符串进行加密并输出Base64字符串。
 * - 对字符串计算哈希摘要。
 * 注意：该实现使用固定密钥与IV。
 */
object CryptoUtil {

    // 固定的密钥与IV，以及加密变换与密钥算法名称。
    @JvmField val KEY = StringDecryptor.decrypt("", "")
    @JvmField val IV = StringDecryptor.decrypt("", "")
    @JvmField val TRANSFORMATION = StringDecryptor.decrypt("", "")
    @JvmField val KEY_ALGORITHM = StringDecryptor.decrypt("", "")

    /**
     * 使用固定密钥与IV加密，并输出不换行的Base64字符串。
     */
    @Throws(Exception::class)
    fun encrypt(input: String): String {
        val cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION)
        // Kotlin's toByteArray uses UTF-8, so the key and IV byte lengths must suit the chosen
        // algorithm and transformation, or init throws.
        val keySpec = javax.crypto.spec.SecretKeySpec(KEY.toByteArray(), KEY_ALGORITHM)
        val ivSpec = javax.crypto.spec.IvParameterSpec(IV.toByteArray())
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        val encryptedBytes = cipher.doFinal(input.toByteArray())
        return android.util.Base64
            .encodeToString(encryptedBytes, android.util.Base64.NO_WRAP)
    }

    /**
     * 对字符串计算哈希摘要，返回小写十六进制字符串。
     */
    fun hashString(input: String): String {
        val md = java.security.MessageDigest.getInstance(StringDecryptor.decrypt("", ""))
        md.update(input.toByteArray())
        val digest = md.digest()
        val sb = StringBuffer()
        for (b in digest) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString gives
            // "ff" rather than "ffffffff".
            val hex = Integer.toHexString((b.toInt() and 0xff))
            // A value below 16, such as 10 giving "a", gets a leading zero so each byte yields
            // exactly two hex characters.
            if (hex.length == 1) sb.append('0')
            sb.append(hex)
        }
        return sb.toString()
    }
}
