/*
 * Revokes the channel's invite link off the main thread and sets inviteLink to null on success, so
 * the state no longer holds the revoked link.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.revokeInviteLink

suspend fun ChannelDelegate.revokeChannelInviteLinkBody(channelId: String) {
    // The invite-link busy flag also covers revocation; on error inviteLink keeps its
    // old value.
    _channelState.value = _channelState.value.copy(inviteLinkLoading = true)
    // The busy flag is set before this IO call, so observers see it for the whole request until
    // either branch clears it.
    when (val result = withContext(Dispatchers.IO) { repository.revokeInviteLink(channelId) }) {
        is ApiResult.Success -> _channelState.value = _channelState.value.copy(
            inviteLink = null, inviteLinkLoading = false
        )
        is ApiResult.Error -> _channelState.value = _channelState.value.copy(
            inviteLinkLoading = false
        )
    }
}
