/*
 * Redeems an invite code by trying the group join endpoint first and, only if that does not
 * succeed, the channel endpoint. The first call that succeeds supplies the join data.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Join a chat via invite code from link. Tries group first, then channel.
 */
suspend fun ChatRepository.joinByInviteCode(code: String): ApiResult<com.lanlaro.app.data.model.JoinByLinkData> {
    return try {
        val response = api.joinGroupByLink(code)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.ok) return ApiResult.Success(response.body()!!.data!!)
        }
        // Try channel
        val channelResponse = api.joinChannelByLink(code)
        if (channelResponse.isSuccessful) {
            val body = channelResponse.body()
            if (body != null && body.ok) return ApiResult.Success(channelResponse.body()!!.data!!)
        }
        // When both calls fail, the message and status code come from the group response, not the
        // channel one. The server's own error message is used before the parsed fallback.
        val errBody = response.body()
        val errMsg = errBody?.error?.message
            ?: parseErrorMessage(response, MarsApplication.getString(R.string.error_invalid_invite_link))
        ApiResult.Error(errMsg, code = response.code())
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
