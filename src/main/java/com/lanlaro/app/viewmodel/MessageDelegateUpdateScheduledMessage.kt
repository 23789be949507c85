/*
 * Edits a scheduled message on the server, then mirrors the edit locally. The public entry point
 * launches the suspend work in the delegate's scope, and the repository call runs on the IO
 * dispatcher. On success, the matching entry in the scheduled-messages state is patched and its
 * notification is rebuilt through NotificationScheduler. NotificationScheduler ties one
 * WorkManager job to each message id, so cancel and schedule for the same id act on the same job.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.updateScheduledMessage
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.lanlaro.app.data.ScheduledMessageNotifWorker
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit

// Entry point: the edit runs in the delegate's scope.
fun MessageDelegate.updateScheduledMessage(messageId: String, content: String?, scheduledAt: String?) {
    scope.launch { updateScheduledMessageAsync(messageId, content, scheduledAt) }
}

internal suspend fun MessageDelegate.updateScheduledMessageAsync(messageId: String, content: String?, scheduledAt: String?) {
        val result = withContext(Dispatchers.IO) {
            repository.updateScheduledMessage(messageId, content, scheduledAt)
        }
        when (result) {
            is ApiResult.Success -> {
                // Captured before the state is rewritten, so it still holds the old content and
                // time that serve as fallbacks below.
                val existing = _scheduledMessagesState.value.messages.find { it.messageId == messageId }
                _scheduledMessagesState.value = _scheduledMessagesState.value.copy(
                    messages = _scheduledMessagesState.value.messages.map {
                        // A null argument means unchanged: only non-null fields overwrite the
                        // stored entry.
                        if (it.messageId == messageId) it.copy(
                            content = content ?: it.content,
                            scheduledAt = scheduledAt ?: it.scheduledAt
                        ) else it
                    }
                )
                // Reschedule the notification for the updated message
                val ctx = getAppContext()
                // Without an app context the list is still updated, but no notification is
                // rebuilt.
                if (ctx != null) {
                    // Keeps the old time when only the content changed; if scheduledAt is null and
                    // the message is not in the local list, nothing is rescheduled.
                    val newTime = scheduledAt ?: existing?.scheduledAt
                    if (newTime != null) {
                        // The old job is dropped first, so if schedule cannot parse the new time,
                        // no notification is left for this message.
                        NotificationScheduler.cancel(ctx, messageId)
                        NotificationScheduler.schedule(ctx, messageId,
                            chatName = getChatDetailState().chat?.name ?: "",
                            contentPreview = (content ?: existing?.content ?: "").take(100),
                            scheduledAt = newTime
                        )
                    }
                }
            }
            is ApiResult.Error -> Log.e("MessageDelegate", "Failed to update scheduled message")
        }
    }

/**
 * The local "scheduled message sent" notification: one WorkManager job per scheduled message,
 * run by [ScheduledMessageNotifWorker] at the message's time (an ISO-8601 `scheduled_at`).
 */
object NotificationScheduler {

    private fun workName(messageId: String) = "scheduled_notif_$messageId"

    fun schedule(context: Context, messageId: String, chatName: String, contentPreview: String, scheduledAt: String) {
        // A time that fails to parse, including one without an offset, yields null, and the method
        // returns without enqueuing anything.
        val at = runCatching { OffsetDateTime.parse(scheduledAt).toInstant() }.getOrNull() ?: return
        // A time 90 s ahead gives 90000 ms; one 5 s in the past gives -5000, which is clamped to 0
        // so the job runs at once.
        val delayMs = (at.toEpochMilli() - System.currentTimeMillis()).coerceAtLeast(0L)
        val request = OneTimeWorkRequestBuilder<ScheduledMessageNotifWorker>()
            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf("chat_name" to chatName, "content_preview" to contentPreview, "message_id" to messageId))
            .build()
        // A new time for the same message replaces its pending job.
        WorkManager.getInstance(context).enqueueUniqueWork(workName(messageId), ExistingWorkPolicy.REPLACE, request)
    }

    fun cancel(context: Context, messageId: String) {
        WorkManager.getInstance(context).cancelUniqueWork(workName(messageId))
    }
}
