/*
 * Removes one banned-word entry, identified by wordId, from a chat through the API. It returns
 * Success only when the status succeeds and the body reports ok.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Removes a banned word from a chat.
 */
suspend fun ChatRepository.removeBannedWord(chatId: String, wordId: String): ApiResult<Unit> {
    return try {
        val response = api.removeBannedWord(chatId, wordId)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.getString(R.string.error_remove_banned_word)),
                response.code()
            )
        }
    } catch (e: Exception) {
        // Exceptions thrown by the call are converted by actionableError, so callers always get an
        // ApiResult.
        ChatRepository.actionableError(e)
    }
}
