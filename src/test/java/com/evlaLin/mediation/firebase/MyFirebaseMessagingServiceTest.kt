/*
 * Drives MyFirebaseMessagingService under Robolectric. An incoming message sets
 * FLAG_ACTIVITY_CLEAR_TOP on the game intent registered through EvlaLinSdk.initFirebaseMessage,
 * and a new token starts an FcmTokenUploader upload.
 */
package com.evlaLin.mediation.firebase

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.fcm.FcmTokenUploader
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun messageMarksTheGameIntentThenStopsAtTheNotificationServiceAndNewTokenIsUploaded() {
        val gameIntent = Intent()
        EvlaLinSdk.initFirebaseMessage(Activity(), gameIntent)
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val message = RemoteMessage("sender", mapOf("campaign" to "spring"), RemoteMessage.Notification("Gift", "Come back"))
        // the notification service is asked for by a hidden name: the notification is never shown
        assertThrows(NullPointerException::class.java) { service.onMessageReceived(message) }
        // The flag is set before the exception is thrown, so the intent still carries it. Equality
        // means it is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, gameIntent.flags)

        service.onNewToken("token-1")
        // The uploading flag is already set when onNewToken returns.
        assertTrue(FcmTokenUploader.uploading.get())
        // Runs whatever work was queued on the main thread before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
