/*
 * Sends a location message with contentType 4. On success it persists the server-confirmed message
 * through the repository, prepends it to the chat detail list, requests a scroll to bottom and
 * passes the server message id to the optional callback. Non-ok replies and exceptions become
 * snackbar events with a localized fallback text, and isSending is cleared in finally.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SendMessageRequest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 发送位置消息。
 *
 * @param content 位置信息
 * @param chatId  目标会话 ID
 */
internal fun ChatViewModel.sendLocationMessage(
    content: String,
    chatId: String,
    onSuccess: ((messageId: String) -> Unit)? = null
) {
    viewModelScope.launch {
        _chatDetailState.update { it.copy(isSending = true) }

        try {
            val response = ApiClient.chatApi.sendMessage(
                chatId = chatId,
                request = SendMessageRequest(
                    content = content,
                    type = "location",
                    contentType = 4
                )
            )
            if (response.isSuccessful && response.body()?.ok == true) {
                // An ok reply without data throws here and is reported by the catch as a send
                // failure.
                val msgData = response.body()!!.data!!
                val newMessage = Message(
                    id = msgData.messageId,
                    chatId = chatId,
                    senderId = ApiClient.getUserId() ?: "",
                    content = content,
                    type = "location",
                    createdAt = msgData.sentAt.ifBlank { msgData.createdAt },
                    seq = msgData.seq,
                    isMine = true
                )
                // Persisting comes before the in-memory update. If the repository throws, the list
                // update and the callback are skipped and the error snackbar is shown.
                repository.persistOwnSentMessage(newMessage, content)
                _chatDetailState.update { state ->
                    state.copy(messages = listOf(newMessage) + state.messages)
                }
                _scrollToBottomEvent.tryEmit(Unit)
                // 回调通知服务器返回的 messageId
                onSuccess?.invoke(msgData.messageId)
            } else {
                // The server's error message wins, and the string resource is used only when none
                // is given.
                val errorMsg = response.body()?.error?.message
                    ?: MarsApplication.getString(R.string.error_send_location)
                _snackbarEvent.tryEmit(ChatViewModel.SnackbarEvent(errorMsg, null))
            }
        } catch (e: Exception) {
            Log.e("ChatViewModel", "sendLocationMessage error", e)
            _snackbarEvent.tryEmit(ChatViewModel.SnackbarEvent(MarsApplication.getString(R.string.error_send_location), null))
        } finally {
            // This runs after both success and failure, so the sending flag is not left set.
            _chatDetailState.update { it.copy(isSending = false) }
        }
    }
}
