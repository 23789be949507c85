package com.lanlaro.app.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ai7talk.app.debug.R

/**
 * The ringing notification of an incoming call: its full-screen intent opens
 * `IncomingCallActivity` (over the lock screen; named by class name, as that activity needs
 * this helper to compile), its decline action goes to
 * [IncomingCallActionReceiver]. One call rings at a time, under one id.
 */
object IncomingCallNotificationHelper {
    private const val CHANNEL_ID = "mars_incoming_call"
    private const val NOTIFICATION_ID = 2001

    /** The call whose notification is up, so a dismiss for another call leaves it alone. */
    @Volatile
    private var shownCallId: String? = null

    fun show(context: Context, callId: String, callerId: String, callerName: String, type: String, offerSdp: String?) {
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        nm.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.call_channel_name), NotificationManager.IMPORTANCE_HIGH).apply {
                description = context.getString(R.string.call_channel_description)
            }
        )
        val fullScreen = Intent().setClassName(context, "com.lanlaro.app.IncomingCallActivity").apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("mars_call_id", callId)
            putExtra("mars_caller_id", callerId)
            putExtra("mars_caller_name", callerName)
            putExtra("mars_call_type", type)
            offerSdp?.let { putExtra("mars_offer_sdp", it) }
        }
        val fullScreenPending = PendingIntent.getActivity(
            context, 0, fullScreen, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val decline = Intent(context, IncomingCallActionReceiver::class.java).apply {
            action = IncomingCallActionReceiver.ACTION_DECLINE_CALL
            putExtra("mars_call_id", callId)
        }
        val declinePending = PendingIntent.getBroadcast(
            context, 1, decline, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(callerName.ifBlank { context.getString(R.string.unknown_user) })
            .setContentText(context.getString(if (type == "video") R.string.incoming_call_video else R.string.incoming_call_voice))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setOngoing(true)
            .setContentIntent(fullScreenPending)
            .setFullScreenIntent(fullScreenPending, true)
            .addAction(0, context.getString(R.string.voice_call_decline), declinePending)
            .addAction(0, context.getString(R.string.voice_call_accept), fullScreenPending)
            .build()
        shownCallId = callId
        nm.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Removes the ringing notification; a null [callId] removes whatever rings. An open
     * `IncomingCallActivity` for that call is told to close.
     */
    fun dismiss(context: Context, callId: String?) {
        val shown = shownCallId
        if (callId != null && shown != null && shown != callId) return
        shownCallId = null
        context.getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
        if (callId != null) {
            context.sendBroadcast(Intent("com.lanlaro.app.INCOMING_CALL_ENDED").apply {
                setPackage(context.packageName)
                putExtra("mars_call_id", callId)
            })
        }
    }
}
