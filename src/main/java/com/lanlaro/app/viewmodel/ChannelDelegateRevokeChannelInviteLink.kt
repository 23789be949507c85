package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChannelDelegate.revokeChannelInviteLink(channelId: String) {
    // The generating flag doubles as the busy flag for revocation; on error inviteLink keeps its
    // old value.
    _channelState.value = _channelState.value.copy(isGeneratingInviteLink = true)
    when (val result = withContext(Dispatchers.IO) { repository.revokeInviteLink(channelId) }) {
        is ApiResult.Success -> _channelState.value = _channelState.value.copy(
            inviteLink = null, isGeneratingInviteLink = false
        )
        is ApiResult.Error -> _channelState.value = _channelState.value.copy(
            isGeneratingInviteLink = false
        )
    }
}
