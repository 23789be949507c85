package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GroupDelegate.leaveGroup(chatId: String) {
    val result = withContext(Dispatchers.IO) { repository.leaveChat(chatId) }
    // The chat list is refreshed only on success; an error leaves everything unchanged.
    when (result) {
        is ApiResult.Success -> onRefreshChats()
        is ApiResult.Error   -> { }
    }
}
