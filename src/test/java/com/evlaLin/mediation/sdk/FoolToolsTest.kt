/*
 * Checks FoolTools.isFool against the SHA-256 digest of the app's signing certificate, which is
 * set up through Robolectric's package manager shadow.
 */
package com.evlaLin.mediation.sdk

import android.content.pm.Signature
import android.content.pm.SigningInfo
import java.security.MessageDigest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo

@RunWith(RobolectricTestRunner::class)
class FoolToolsTest {

    @Test
    fun onlyTheAppsOwnCertificateDigestPasses() {
        val app = RuntimeEnvironment.getApplication()
        val certificate = Signature("308201a2a003020102")
        // The app's package info gets a SigningInfo that holds just this one signature.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(certificate)) }
        // The digest is written as upper-case hex pairs joined by colons; for example, bytes 0x0a
        // and 0xff become "0A:FF". isFool is given a digest in this form.
        val sha256 = { it: Signature -> MessageDigest.getInstance("SHA-256").digest(it.toByteArray()).joinToString(":") { b -> "%02X".format(b) } }

        // The matching digest gives true; the digest of another signature, or an empty string,
        // gives false.
        assertTrue(FoolTools.isFool(app, sha256(certificate)))
        assertFalse(FoolTools.isFool(app, sha256(Signature("3082ffff"))))
        assertFalse(FoolTools.isFool(app, ""))
    }
}
