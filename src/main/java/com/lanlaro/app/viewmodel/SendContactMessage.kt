/*
 * Sends a contact card to a chat as a text message with contentType 1. On success it builds a
 * local Message from the server reply and prepends it to the detail state's list. isSending stays
 * raised for the whole call, and failures become snackbar events. Unlike the location sender, this
 * one does not persist the message locally.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SendMessageRequest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 发送名片消息。
 *
 * @param content 联系人信息
 * @param chatId  目标会话 ID
 */
internal fun ChatViewModel.sendContactMessage(content: String, chatId: String) {
    viewModelScope.launch {
        _chatDetailState.update { it.copy(isSending = true) }
        try {
            val response = ApiClient.chatApi.sendMessage(
                chatId = chatId,
                request = SendMessageRequest(
                    content = content,
                    type = "text",
                    contentType = 1
                )
            )
            // Success needs both an HTTP success code and ok == true. The data is then assumed
            // present, so a missing one throws into the catch below.
            if (response.isSuccessful && response.body()?.ok == true) {
                val msgData = response.body()!!.data!!
                val newMessage = Message(
                    id = msgData.messageId,
                    chatId = chatId,
                    senderId = ApiClient.getUserId() ?: "",
                    content = content,
                    type = "text",
                    createdAt = msgData.sentAt.ifBlank { msgData.createdAt },
                    seq = msgData.seq,
                    isMine = true
                )
                // Prepending keeps the newest message at index 0, and then a scroll-to-bottom
                // event is emitted.
                _chatDetailState.update { state ->
                    state.copy(messages = listOf(newMessage) + state.messages)
                }
                _scrollToBottomEvent.tryEmit(Unit)
            } else {
                val errorMsg = response.body()?.error?.message ?: "Failed to send contact"
                _snackbarEvent.tryEmit(ChatViewModel.SnackbarEvent(errorMsg, null))
            }
        } catch (e: Exception) {
            Log.e("ChatViewModel", "sendContactMessage error", e)
            _snackbarEvent.tryEmit(ChatViewModel.SnackbarEvent("Failed to send contact", null))
        } finally {
            // 确保 isSending 一定被重置
            _chatDetailState.update { it.copy(isSending = false) }
        }
    }
}
