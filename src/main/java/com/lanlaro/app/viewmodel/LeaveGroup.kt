/*
 * Leaves a chat on the IO dispatcher, then refreshes the chat list on success.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.leaveChat

internal suspend fun GroupDelegate.leaveGroupBody(chatId: String) {
    val result = withContext(Dispatchers.IO) { repository.leaveChat(chatId) }
    // An error changes no state and is not reported.
    when (result) {
        is ApiResult.Success -> onRefreshChats()
        is ApiResult.Error   -> { }
    }
}
