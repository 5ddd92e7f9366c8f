/*
 * Tells whether the running app is signed with a known certificate. The expected hex digest is
 * normalized first. Every signing certificate of the package is then hashed with MD5, SHA-1 and
 * SHA-256 and compared with it. signingCertificates picks the package-manager call that the
 * device's API level supports. It turns an unknown package into an empty list, so the check
 * returns false instead of throwing.
 */
package com.evlaLin.mediation.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest
import java.util.Locale

/**
 * Signature check: whether the app is signed with a given certificate.
 */
object FoolTools {

    /** Same check as [isYou]. */
    @JvmStatic
    fun isFool(context: Context, sign: String): Boolean = isYou(context, sign)

    /**
     * True only when a signing certificate of `context.packageName` has [sign] as its MD5, SHA-1 or SHA-256
     * digest, written in hex with or without ':' separators, in either case. False for a blank [sign] or when
     * the app's certificates cannot be read.
     */
    @JvmStatic
    fun isYou(context: Context, sign: String): Boolean {
        // Dropping ':' and lowercasing lets input such as "AB:CD" match the lowercase hex built
        // below, where the bytes 0xAB 0xCD give "abcd".
        val wanted = sign.replace(":", "").lowercase(Locale.ROOT)
        if (wanted.isBlank()) {
            return false
        }
        return signingCertificates(context).any { certificate ->
            listOf("MD5", "SHA-1", "SHA-256").any { algorithm ->
                MessageDigest.getInstance(algorithm).digest(certificate.toByteArray())
                    .joinToString("") { "%02x".format(it) } == wanted
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun signingCertificates(context: Context): List<Signature> {
        val packageManager = context.packageManager
        return try {
            // From API 28 the signing info is read; older levels only offer the deprecated
            // signatures array, and a null result in either branch becomes an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners?.toList().orEmpty()
            } else {
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                    .signatures?.toList().orEmpty()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            emptyList()
        }
    }
}
