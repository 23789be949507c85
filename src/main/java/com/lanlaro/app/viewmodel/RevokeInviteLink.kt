package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.revokeInviteLink

/** Revoke the invite link so old links become invalid. */
suspend fun GroupDelegate.revokeInviteLinkBody(chatId: String) {
    // Set before the call. Both the Success and Error branches clear it.
    _groupInfoState.value = _groupInfoState.value.copy(isLoading = true)
    val result = repository.revokeInviteLink(chatId)
    when (result) {
        is ApiResult.Success -> {
            // Clear the revoked link from the state
            _groupInfoState.value = _groupInfoState.value.copy(inviteLink = null, isLoading = false)
        }
        is ApiResult.Error -> {
            // On failure the existing invite link stays in state.
            _groupInfoState.value = _groupInfoState.value.copy(isLoading = false)
        }
        else -> {}
    }
}
