/*
 * Unpins a chat through the repository and, on success, sets isPinned to false on the matching
 * list entry. The chat detail state is not touched.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.unpinChat

suspend fun unpinChat(model: ChatViewModel, chatId: String) {
    when (val result = withContext(Dispatchers.IO) { model.repository.unpinChat(chatId) }) {
        is ApiResult.Success -> {
            model._chatListState.update { state ->
                state.copy(
                    chats = state.chats.map { chat ->
                        if (chat.id == chatId) chat.copy(isPinned = false) else chat
                    }
                )
            }
        }
        is ApiResult.Error -> {
            // A failure leaves the pinned flag as it was and is only logged.
            Log.e("ChatViewModel", "Failed to unpin chat")
        }
    }
}
