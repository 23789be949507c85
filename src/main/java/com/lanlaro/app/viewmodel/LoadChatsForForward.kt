/*
 * Loads chats for forwarding by copying the getChats result into _forwardState; success replaces
 * the chat list, failure records the error message, and either outcome sets isLoadingChats to
 * false.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getChats

internal suspend fun MessageDelegate.loadChatsForForward() {
    when (val result = repository.getChats()) {
        is ApiResult.Success -> {
            _forwardState.value = _forwardState.value.copy(
                chats = result.data, isLoadingChats = false
            )
        }
        is ApiResult.Error -> {
            _forwardState.value = _forwardState.value.copy(
                isLoadingChats = false, error = result.message
            )
        }
    }
}
