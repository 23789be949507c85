/*
 * Requests an invite link for a group on the IO dispatcher, keeping inviteLinkLoading true for the
 * duration and storing the link on success.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.generateInviteLink

internal suspend fun GroupDelegate.generateInviteLinkBody(chatId: String) {
    _groupInfoState.value = _groupInfoState.value.copy(inviteLinkLoading = true)
    when (val result = withContext(Dispatchers.IO) { repository.generateInviteLink(chatId) }) {
        is ApiResult.Success -> {
            _groupInfoState.value = _groupInfoState.value.copy(
                inviteLinkLoading = false,
                inviteLink = result.data
            )
        }
        is ApiResult.Error -> {
            // On failure the loading flag is cleared, but the previous inviteLink and error stay
            // untouched.
            _groupInfoState.value = _groupInfoState.value.copy(
                inviteLinkLoading = false
            )
        }
    }
}
