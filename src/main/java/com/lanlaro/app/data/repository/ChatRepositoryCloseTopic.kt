/*
 * Sends the closed flag for one topic in a chat and returns the server's updated Topic, so one
 * call both closes and reopens.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Topic
import com.lanlaro.app.data.model.TopicCloseRequest

/** Close or reopen a topic. */
suspend fun ChatRepository.closeTopic(chatId: String, topicId: String, closed: Boolean): ApiResult<Topic> {
    return try {
        val response = api.closeTopic(chatId, topicId, TopicCloseRequest(closed))
        if (response.isSuccessful && response.body()?.ok == true) {
            // If ok is true but data is null, the !! throws and the catch hands the exception to
            // actionableError.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext?.getString(R.string.error_close_topic) ?: "Failed to close topic"), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
