/*
 * Posts a notification that a scheduled message has gone out, built from the input keys chat_name,
 * content_preview and message_id, each read as empty when absent. The channel is created before
 * every notify, and tapping the notification opens MainActivity. The message id feeds both the
 * PendingIntent request code and the notification id, so repeated runs for one message replace the
 * earlier notification rather than stacking.
 */
package com.lanlaro.app.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ai7talk.app.debug.R
import com.lanlaro.app.MainActivity

class ScheduledMessageNotifWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val chatName = inputData.getString("chat_name") ?: ""
        val contentPreview = inputData.getString("content_preview") ?: ""
        val messageId = inputData.getString("message_id") ?: ""

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            "mars_scheduled",
            applicationContext.getString(R.string.notification_channel_scheduled),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = applicationContext.getString(R.string.notification_channel_scheduled_desc)
        }
        // Creating a channel whose id already exists does not add a second one, so running this on
        // every call does not pile up channels.
        notificationManager.createNotificationChannel(channel)

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, messageId.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val title = applicationContext.getString(R.string.notification_scheduled_sent)
        // A preview without a chat name falls through to the generic text, because the preview is
        // only shown together with the chat name.
        val body = when {
            chatName.isNotEmpty() && contentPreview.isNotEmpty() ->
                applicationContext.getString(R.string.notification_scheduled_sent_body, chatName, contentPreview)
            chatName.isNotEmpty() ->
                applicationContext.getString(R.string.notification_scheduled_sent_chat, chatName)
            else ->
                applicationContext.getString(R.string.notification_scheduled_sent_generic)
        }

        val notification = NotificationCompat.Builder(applicationContext, "mars_scheduled")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // Keeps the low 12 bits of the hash, 0 to 4095, and adds 3000, giving ids 3000 to 7095. A
        // hash of 0x12345 masks to 0x345 = 837 and yields 3837. Negative hashes still mask to a
        // non-negative value.
        val notifId = (messageId.hashCode() and 0xFFF) + 3000
        notificationManager.notify(notifId, notification)

        return Result.success()
    }
}
