/*
 * Deletes a chat and reloads the chat list only on success; a failed delete gives the user no
 * feedback.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.deleteChat

internal suspend fun deleteChatAndReload(model: ChatViewModel, chatId: String) {
    when (model.repository.deleteChat(chatId)) {
        is ApiResult.Success -> model.loadChats()
        is ApiResult.Error -> { /* silent */ }
    }
}
