package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.updateScheduledMessage

internal suspend fun MessageDelegate.updateScheduledMessageAsync(messageId: String, content: String?, scheduledAt: String?) {
        val result = withContext(Dispatchers.IO) {
            repository.updateScheduledMessage(messageId, content, scheduledAt)
        }
        when (result) {
            is ApiResult.Success -> {
                // Captured before the list is replaced, so the old time and text can fill in below
                // for fields left null.
                val existing = _scheduledMessagesState.value.messages.find { it.messageId == messageId }
                _scheduledMessagesState.value = _scheduledMessagesState.value.copy(
                    messages = _scheduledMessagesState.value.messages.map {
                        // A null argument leaves that field as it was.
                        if (it.messageId == messageId) it.copy(
                            content = content ?: it.content,
                            scheduledAt = scheduledAt ?: it.scheduledAt
                        ) else it
                    }
                )
                // Reschedule the notification for the updated message
                val ctx = getAppContext()
                if (ctx != null) {
                    // If no new time is given, the stored one is used; with neither, no
                    // notification is set.
                    val newTime = scheduledAt ?: existing?.scheduledAt
                    if (newTime != null) {
                        // Cancel first so the old time's notification does not also fire.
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
