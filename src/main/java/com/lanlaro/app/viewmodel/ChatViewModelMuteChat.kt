/*
 * Mutes a chat via the repository and, only on success, marks that chat muted with an expiry in
 * both chat-list and chat-detail state; other results change nothing.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.muteChat

suspend fun ChatViewModel.muteChat(chatId: String, durationSeconds: Int) {
    val result = repository.muteChat(chatId, durationSeconds)
    when (result) {
        is ApiResult.Success -> {
            val mutedUntilStr =
                if (durationSeconds > 0) {
                    // Expiry is now plus the duration in UTC, with no zone suffix: 3600 seconds
                    // gives a time one hour ahead.
                    java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
                        .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
                        .format(java.util.Date(java.lang.System.currentTimeMillis() + durationSeconds.toLong() * 1000))
                } else {
                    null // 0 = forever
                }
            _chatListState.update { state ->
                state.copy(chats = state.chats.map { if (it.id == chatId) it.copy(isMuted = true, muteUntil = mutedUntilStr) else it })
            }
            // Only touches the open chat when it is the muted one.
            _chatDetailState.update { state ->
                state.copy(chat = state.chat?.takeIf { it.id == chatId }?.copy(isMuted = true, muteUntil = mutedUntilStr) ?: state.chat)
            }
        }
        else -> {}
    }
}
