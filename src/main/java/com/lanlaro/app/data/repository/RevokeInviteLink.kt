/*
 * Asks the server to revoke a group's invite link, returning an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Revokes the invite link of a group.
 */
suspend fun ChatRepository.revokeInviteLink(chatId: String): ApiResult<Unit> {
    return try {
        val response = api.revokeInviteLink(chatId)
        // Success requires a 2xx status plus ok in the body.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // The error text comes from parseErrorMessage with a localized fallback, and the HTTP
            // code is kept.
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_revoke_invite_link)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
