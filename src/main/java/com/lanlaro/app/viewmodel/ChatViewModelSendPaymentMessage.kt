/*
 * Sends a payment-request message to a chat session on the view model's scope and mirrors the
 * outcome into the shared chat-detail state and one-shot events. On success it builds a local
 * Message from the server's id, seq and timestamp, appends it to the list and asks the UI to
 * scroll. A failed response or a thrown exception instead shows a snackbar. The success, failure
 * and exception branches each clear the loading flag set at the start.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SendMessageRequest
import com.lanlaro.app.viewmodel.ChatViewModel.SnackbarEvent
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun ChatViewModel.sendPaymentMessage(content: String, sessionId: String) {
    viewModelScope.launch {
        _chatDetailState.update { it.copy(isLoading = true) }
        try {
            val req = SendMessageRequest(
                content = content,
                type = "payment_request",
                contentType = 5,
            )
            val resp = ApiClient.chatApi.sendMessage(sessionId, req)
            // Both conditions must hold, so a 2xx response whose body is missing or has ok not
            // true goes to the snackbar branch.
            if (resp.isSuccessful && resp.body()?.ok == true) {
                val data = resp.body()!!.data!!
                // The timestamp prefers sentAt and falls back to createdAt only when sentAt is
                // blank; senderId becomes an empty string when no user id is set.
                val newMsg = Message(
                    id = data.messageId,
                    chatId = sessionId,
                    senderId = ApiClient.userId ?: "",
                    seq = data.seq,
                    content = content,
                    type = "payment_request",
                    createdAt = data.sentAt.ifBlank { data.createdAt },
                    isMine = true,
                )
                _chatDetailState.update { state ->
                    state.copy(messages = state.messages + newMsg, isLoading = false, error = null)
                }
                // tryEmit does not suspend; it returns false instead of waiting when the event
                // cannot be delivered.
                _scrollToBottomEvent.tryEmit(Unit)
            } else {
                // The server's error text is preferred, and the localized generic message covers a
                // missing body or error.
                val errMsg = resp.body()?.error?.message ?: MarsApplication.appContext.getString(R.string.error_send_payment)
                _snackbarEvent.tryEmit(SnackbarEvent(message = errMsg))
                _chatDetailState.update { it.copy(isLoading = false) }
            }
        } catch (e: Exception) {
            // Network and parsing failures land here, as do the non-null assertions on the body
            // and data.
            Log.e("ChatViewModel", "sendPaymentMessage error", e)
            _snackbarEvent.tryEmit(SnackbarEvent(message = MarsApplication.appContext.getString(R.string.error_send_payment)))
            _chatDetailState.update { it.copy(isLoading = false) }
        }
    }
}
