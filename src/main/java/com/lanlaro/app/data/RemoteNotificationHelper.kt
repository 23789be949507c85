/*
 * Posts a notification that a message to a chat could not be sent, on a default-importance
 * channel. The channel is created on every call, and creating an existing channel again does not
 * duplicate it.
 */
package com.lanlaro.app.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ai7talk.app.debug.R

/** Notifications for what the app could not do in the background. */
object RemoteNotificationHelper {
    private const val CHANNEL_ID = "mars_pending_messages"

    /**
     * Shows [text] as not sent, in [chatId]'s notification slot (the id MessageSyncHelper uses);
     * a tap opens the chat.
     */
    fun showPendingMessage(context: Context, chatId: String, text: String) {
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        val title = context.getString(R.string.content_desc_send_failed)
        nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT))
        val open = Intent().setClassName(context, "com.lanlaro.app.MainActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("open_chat_id", chatId)
        // The chat id's hash serves as the request code, which gives each chat its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent for
        // the same chat.
        val pending = PendingIntent.getActivity(context, chatId.hashCode(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        // The mask clears the sign bit, so the id falls in 1002..1 000 001 001. For example, a
        // hash of -1 masks to 2147483647, the modulo gives 147483647, and the id is 147484649. A
        // later failure in the same chat replaces the earlier notification.
        nm.notify((chatId.hashCode() and 0x7FFFFFFF) % 1_000_000_000 + 1002, notification)
    }
}
