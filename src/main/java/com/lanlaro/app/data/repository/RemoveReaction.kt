/*
 * Deletes one emoji reaction from a message on the server and reports the outcome as an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Removes a reaction from a message.
 */
suspend fun ChatRepository.removeReaction(messageId: String, emoji: String): ApiResult<Unit> {
    return try {
        val response = api.removeReaction(messageId, emoji)
        // Both the HTTP status and the body's ok flag must pass; otherwise an Error carries the
        // HTTP code.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_remove_reaction)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
