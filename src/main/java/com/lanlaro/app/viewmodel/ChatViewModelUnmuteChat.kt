/*
 * Unmutes a chat remotely, then clears isMuted and muteUntil in both the chat list and the open
 * chat detail. An error leaves both states unchanged.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.unmuteChat

suspend fun unmuteChat(model: ChatViewModel, chatId: String) {
    when (val result = withContext(Dispatchers.IO) { model.repository.unmuteChat(chatId) }) {
        is ApiResult.Success -> {
            model._chatListState.update { state ->
                state.copy(
                    chats = state.chats.map { chat ->
                        if (chat.id == chatId) chat.copy(isMuted = false, muteUntil = null) else chat
                    }
                )
            }
            // The detail copy changes only when the open chat has this id. Otherwise takeIf yields
            // null and the existing chat, which may be null, is kept.
            model._chatDetailState.update { state ->
                state.copy(chat = state.chat?.takeIf { it.id == chatId }?.copy(isMuted = false, muteUntil = null) ?: state.chat)
            }
        }
        is ApiResult.Error -> { /* silent */ }
    }
}
