package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update

/**
 * Scheduled send: send the message with scheduledAt, clear the draft,
 * and schedule a local notification for when it is sent.
 */
internal suspend fun ChatViewModel.sendScheduledMessageBody(
        chatId: String,
        trimmed: String,
        replyingToId: String?,
        scheduledAt: String,
        schedPeerId: String,
        schedChatType: String?,
        chatBeforeSend: Chat?
    ) {
        // isSending is set before the request and cleared in both result branches.
        _chatDetailState.update { it.copy(isSending = true) }
        when (val result = repository.sendMessage(
            chatId,
            trimmed,
            replyTo = replyingToId,
            scheduledAt = scheduledAt
        )) {
            is ApiResult.Success -> {
                _chatDetailState.update { it.copy(isSending = false, error = null) }
                draftDelegate.deleteDraft(chatId)
                applyDraftToChatList(chatId, "")
                // Schedule a local notification to confirm when the message fires
                val ctx = appContext
                val msgId = result.data.id
                // The notification is scheduled only when a context is available and the server
                // returned a non-empty message id, which keys it.
                if (ctx != null && msgId.isNotEmpty()) {
                    val title = chatBeforeSend?.name ?: ""
                    // The notification body is cut to the first 100 characters of the message.
                    val body = trimmed.take(100)
                    NotificationScheduler.schedule(ctx, msgId, title, body, scheduledAt)
                }
            }
            is ApiResult.Error -> _chatDetailState.update { it.copy(isSending = false, error = "Failed to schedule message") }
        }
}
