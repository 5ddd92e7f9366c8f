/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message with a data payload is logged
 * and reported to ThinkingTracker by its push id. When the message also carries a notification
 * payload, a local notification is built and posted, and tapping it opens
 * EvlaLinSdk2.messageIntent with the push id attached, if that intent is set. New registration
 * tokens are logged and handed to FcmTokenUploader.
 */
package com.evlaLin.mediation.firebase

import crypto.StringDecryptor
import ads.EvlaLinSdk2
import app.fcm.FcmTokenUploader
import app.storage.Logger2
import app.storage.ThinkingTracker
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evlaLin.mediation.R

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // 处理收到的消息
        Logger2.log(StringDecryptor.decrypt("", "") + remoteMessage.from)

        // 检查是否包含数据载荷
        if (remoteMessage.data.isNotEmpty()) {
            Logger2.log(StringDecryptor.decrypt("", "") + remoteMessage.data)
            // A message without the push id key yields an empty string, which still reaches
            // trackSDKPushReceive but is left out of trackPushIds.
            val pushId = remoteMessage.data.getOrDefault(StringDecryptor.decrypt("", ""), "")
            if (pushId.isNotEmpty()) {
                ThinkingTracker.trackPushIds(listOf(pushId))
            }
            ThinkingTracker.trackSDKPushReceive(pushId)
            // A data-only message stops here, and no notification is shown.
            remoteMessage.notification?.let {
                val channelId = getString(R.string.default_notification_channel_id)
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(it.title)
                    .setContentText(it.body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                // Without a message intent the notification is still posted, just with no tap
                // action.
                val intent = EvlaLinSdk2.messageIntent
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra(StringDecryptor.decrypt("", ""), pushId)
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
                    // PendingIntent whose extras are replaced, so only the latest push id is
                    // delivered.
                    val pendingIntent = PendingIntent.getActivity(this, 0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    notificationBuilder.setContentIntent(pendingIntent)
                }
                val notificationManager = getSystemService(StringDecryptor.decrypt("", "")) as NotificationManager
                // 创建通知渠道
                val channel = NotificationChannel(channelId, StringDecryptor.decrypt("", ""), NotificationManager.IMPORTANCE_DEFAULT)
                // Creating a channel with an existing id is allowed, which is why this can run on
                // every message.
                notificationManager.createNotificationChannel(channel)
                // The fixed id 0 makes each new notification replace the one shown before.
                notificationManager.notify(0, notificationBuilder.build())
            }
        }
    }

    override fun onNewToken(token: String) {
        // 处理新注册的 FCM 令牌
        Logger2.log(StringDecryptor.decrypt("", "") + token)
        if (token != null) {
            FcmTokenUploader.uploadFcmToken(token)
        }
    }
}
