/*
 * Handles the inline reply typed into a message notification. It checks the action and extras,
 * clears the notification, then sends the text through ChatRepository on a background coroutine.
 * If the send does not return ApiResult.Success, or throws,
 * RemoteNotificationHelper.showPendingMessage gets the same chat and text instead. goAsync must be
 * called before the launch and finish in the finally block, so the broadcast stays open until one
 * of those paths ends.
 */
package com.lanlaro.app.data

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.RemoteInput
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class QuickReplyReceiver : BroadcastReceiver() {

    /**
     * SupervisorJob means a failure in one launched child does not cancel the scope, and IO suits
     * the blocking network send.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.lanlaro.app.ACTION_QUICK_REPLY") return

        val chatId = intent.getStringExtra("chat_id") ?: return
        // This is -1 when the extra is absent, and only positive ids are cancelled below.
        val notificationId = intent.getIntExtra("notification_id", -1)

        val remoteInput = RemoteInput.getResultsFromIntent(intent) ?: return
        val reply = remoteInput.getCharSequence("reply_text")
            ?.toString()?.trim() ?: return

        // A reply of only whitespace trims to empty and is dropped without sending or a fallback.
        if (reply.isEmpty()) return

        // Cancel immediately so the notification disappears from the shade
        if (notificationId > 0) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            try { nm.cancel(notificationId) } catch (e: Exception) {}
        }

        // The application context is used because the coroutine runs after onReceive has returned;
        // goAsync keeps the process alive until the send and its fallback are done.
        val appContext = context.applicationContext
        val pending = goAsync()
        scope.launch {
            val fallback = {
                RemoteNotificationHelper.showPendingMessage(appContext, chatId, reply)
            }
            try {
                val repo = ChatRepository()
                val result = repo.sendMessage(chatId, reply)
                if (result !is ApiResult.Success) {
                    fallback()
                }
            } catch (e: Exception) {
                Log.w("QuickReplyReceiver", "Quick reply threw: ${e.message}")
                fallback()
            } finally {
                pending.finish()
            }
        }
    }
}
