/*
 * Marks one topic of a chat read on the server. It returns Success(true) on an ok reply and an
 * error with the HTTP code otherwise.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Mark every message in the topic as read. */
suspend fun ChatRepository.markTopicRead(chatId: String, topicId: String): ApiResult<Boolean> = withContext(Dispatchers.IO) {
    try {
        val resp = api.markTopicRead(chatId, topicId)
        if (resp.isSuccessful && resp.body()?.ok == true) ApiResult.Success(true)
        else ApiResult.Error(MarsApplication.appContext.getString(R.string.error_not_implemented), resp.code())
    } catch (e: Exception) {
        // Thrown exceptions are wrapped by apiErrorResult with a network error message.
        apiErrorResult(MarsApplication.appContext.getString(R.string.error_network), e)
    }
}
