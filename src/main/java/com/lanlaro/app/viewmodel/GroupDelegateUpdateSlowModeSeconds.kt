/*
 * Sets the chat's slow-mode interval on the server and, on success, stores the requested seconds
 * in local chat state.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.updateSlowModeSeconds

internal suspend fun GroupDelegate.updateSlowModeSecondsBody(chatId: String, seconds: Int) {
    when (val res = repository.updateSlowModeSeconds(chatId, seconds)) {
        is ApiResult.Success -> {
            // Stores the requested value, not anything the server returns.
            _groupInfoState.value = _groupInfoState.value.copy(chat = _groupInfoState.value.chat?.copy(slowModeSeconds = seconds))
        }
        else -> {}
    }
}
