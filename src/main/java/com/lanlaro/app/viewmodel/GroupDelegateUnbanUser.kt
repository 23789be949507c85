/*
 * Lifts a ban through the repository on the IO dispatcher. On Success, it drops every entry with
 * that userId from the cached bannedUsers list, so the list updates without a reload.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.unbanUser

/** 群聊 ViewModel 委托方法：解除封禁。 */
fun GroupDelegate.unbanUser(chatId: String, userId: String) {
    scope.launch {
        // The result is matched only by type, and errors or other results leave the banned list
        // untouched.
        when (withContext(Dispatchers.IO) { repository.unbanUser(chatId, userId) }) {
            is ApiResult.Success -> {
                // Remove from local list immediately
                _groupInfoState.value = _groupInfoState.value.copy(
                    bannedUsers = _groupInfoState.value.bannedUsers.filter { it.userId != userId }
                )
            }
            is ApiResult.Error -> { /* error silently */ }
            else -> {}
        }
    }
}
