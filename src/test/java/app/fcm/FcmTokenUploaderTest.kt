/*
 * Checks that FcmTokenUploader, given the game config and u1 stored under a decrypted key, clears
 * its uploading flag once the upload attempt ends and stores no tok-1.
 */
package app.fcm

import ads.EvlaLinSdk2
import app.storage.MmkvStore
import billing.BillingTestBase
import crypto.StringDecryptor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FcmTokenUploaderTest : BillingTestBase() {

    @Test
    fun failedUploadRecordsNoTokenAndFreesTheUploader() {
        EvlaLinSdk2.sdkConfig = gameConfig()
        MmkvStore.putString(StringDecryptor.decrypt("", ""), "u1")
        FcmTokenUploader.uploadFcmToken("tok-1")
        // idleUntil waits in real time because the upload runs off the main thread, and the flag
        // turning false marks the end of the attempt.
        idleUntil { !FcmTokenUploader.uploading.get() }
        assertFalse(FcmTokenUploader.uploading.get())
        assertNotEquals("tok-1", MmkvStore.getString(StringDecryptor.decrypt("", "")))
    }
}
