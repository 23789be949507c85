package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GroupDelegate.generateInviteLink(chatId: String) {
    // Uses its own flag and leaves isLoading and error untouched.
    _groupInfoState.value = _groupInfoState.value.copy(isGeneratingInviteLink = true)
    when (val result = withContext(Dispatchers.IO) { repository.generateInviteLink(chatId) }) {
        is ApiResult.Success -> {
            _groupInfoState.value = _groupInfoState.value.copy(
                isGeneratingInviteLink = false,
                inviteLink = result.data
            )
        }
        is ApiResult.Error -> {
            // On failure the previous inviteLink is kept and no error is recorded.
            _groupInfoState.value = _groupInfoState.value.copy(
                isGeneratingInviteLink = false
            )
        }
    }
}
