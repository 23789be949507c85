/*
 * Deletes a topic within a chat and returns Success(true) once the server confirms with ok ==
 * true.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R

suspend fun ChatRepository.deleteTopic(chatId: String, topicId: String): ApiResult<Boolean> {
    return try {
        val response = api.deleteTopic(chatId, topicId)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(true)
        } else {
            // The error carries the HTTP code and a message from parseErrorMessage, which gets the
            // localized delete-topic text as its fallback.
            ApiResult.Error(
                parseErrorMessage(response, com.lanlaro.app.MarsApplication.appContext.getString(R.string.error_delete_topic)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
