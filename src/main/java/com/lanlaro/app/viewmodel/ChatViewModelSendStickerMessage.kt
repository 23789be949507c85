/*
 * Turns an optimistic sticker bubble into the server-confirmed message, or marks it failed. The
 * send function posts the sticker, builds a sent Message from the reply and stores it through the
 * repository before swapping it into the detail state. The private updateMessage helper makes
 * every swap by matching tempId inside one atomic state update. If no message has that id, nothing
 * changes.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SendMessageRequest
import kotlinx.coroutines.flow.update

/** Sends a sticker through the chat API, persists the confirmed message and swaps it in for the
 * optimistic one; marks the optimistic message as failed on any error. */
internal suspend fun ChatViewModel.sendStickerMessageBody(
        chatId: String,
        myId: String,
        stickerUrl: String,
        tempMessage: Message,
        nowIso: String,
        tempId: String
    ) {
        try {
            val request = SendMessageRequest(
                stickerUrl, null, "sticker", null, null, null, null, null, null, null, 7
            )
            val response = ApiClient.chatApi.sendMessage(chatId, request)
            val body = response.body()
            if (response.isSuccessful && body?.ok == true) {
                // If the reply is ok but has no data, this throws, and the catch below marks the
                // bubble failed.
                val data = requireNotNull(body.data)
                val messageId = data.messageId
                // The time falls back from sentAt to createdAt to nowIso. For example, a blank
                // sentAt with createdAt set gives createdAt.
                val sentAt = data.sentAt.ifBlank {
                    data.createdAt.ifBlank { nowIso }
                }
                val sentMessage = Message(
                    id = messageId,
                    chatId = chatId,
                    senderId = myId,
                    content = stickerUrl,
                    type = "sticker",
                    createdAt = sentAt,
                    seq = data.seq,
                    status = "sent",
                    isMine = true,
                    localSortSeq = tempMessage.localSortSeq
                )
                // Persist the confirmed row before swapping it in for the optimistic bubble.
                repository.persistOwnSentMessage(sentMessage, stickerUrl)
                updateMessage(tempId) { sentMessage }
            } else {
                updateMessage(tempId) { it.copy(status = "failed") }
            }
        } catch (_: Exception) {
            updateMessage(tempId) { it.copy(status = "failed") }
        }
}

/**
 * If transform returns null, the matched message stays as it was.
 */
private fun ChatViewModel.updateMessage(tempId: String, transform: (Message) -> Message?) {
        _chatDetailState.update { state ->
            state.copy(
                messages = state.messages.map { msg ->
                    if (msg.id == tempId) (transform(msg) ?: msg) else msg
                }
            )
        }
}
