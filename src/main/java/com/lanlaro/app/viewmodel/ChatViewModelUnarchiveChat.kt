/*
 * Unarchives a chat on the IO dispatcher. On success it reloads the whole chat list through
 * loadChats instead of patching state, and a failure is only logged.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.unarchiveChat

suspend fun unarchiveChat(model: ChatViewModel, chatId: String) {
    when (val result = withContext(Dispatchers.IO) { model.repository.unarchiveChat(chatId) }) {
        is ApiResult.Success -> {
            model.loadChats()
        }
        is ApiResult.Error -> {
            Log.e("ChatViewModel", "Failed to unarchive chat")
        }
    }
}
