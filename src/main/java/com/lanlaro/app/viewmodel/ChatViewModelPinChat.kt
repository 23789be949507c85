/*
 * Asks the repository to pin a chat, and only after a Success result marks the matching chat as
 * pinned in the chat-list state. An Error result is logged without its message, and the list is
 * left unchanged.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.lanlaro.app.data.repository.pinChat

internal fun ChatViewModel.pinChat(chatId: String) {
    viewModelScope.launch {
        when (val result = repository.pinChat(chatId)) {
            is com.lanlaro.app.data.repository.ApiResult.Success -> {
                _chatListState.update { state ->
                    state.copy(chats = state.chats.map { chat ->
                        if (chat.id == chatId) chat.copy(isPinned = true) else chat
                    })
                }
            }
            is com.lanlaro.app.data.repository.ApiResult.Error ->
                android.util.Log.e("ChatViewModel", "Failed to pin chat")
            else -> {}
        }
    }
}
