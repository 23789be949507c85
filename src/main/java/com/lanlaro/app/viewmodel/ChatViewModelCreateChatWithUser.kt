/*
 * Creates a chat whose member list holds only the given user id, then reloads the chat list and
 * sets the new chat's id as the navigation target.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.createChat

internal suspend fun ChatViewModel.createChatWithUser(userId: String) {
    // Only the error branch below turns the loading flag off again; the success branch leaves it
    // as set here.
    _chatListState.update { it.copy(isActionLoading = true, error = null) }
    when (val result = repository.createChat(listOf(userId))) {
        is ApiResult.Success -> {
            loadChats()
            _navigateToChatId.value = result.data.id
        }
        is ApiResult.Error -> {
            _chatListState.update {
                it.copy(
                    isActionLoading = false,
                    error = result.message
                )
            }
        }
    }
}
