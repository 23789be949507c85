/*
 * Fetches chats into _forwardState: success replaces the chat list, failure stores the error
 * message and keeps the previous chats, and both paths clear isLoadingChats.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult

internal suspend fun MessageDelegate.openBulkForwardSheet() {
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
