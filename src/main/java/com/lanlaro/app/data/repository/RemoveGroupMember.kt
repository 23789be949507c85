/*
 * Asks the server to remove a user from a group chat, returning an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Removes a member from a group.
 */
suspend fun ChatRepository.removeGroupMember(chatId: String, userId: String): ApiResult<Unit> {
    return try {
        val response = api.removeGroupMember(chatId, userId)
        // Succeeds only when the status is 2xx and the body reports ok; a missing body fails.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_remove_member)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        // Exceptions are turned into a result by actionableError.
        ChatRepository.actionableError(e)
    }
}
