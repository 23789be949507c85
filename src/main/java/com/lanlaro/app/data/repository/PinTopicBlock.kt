/*
 * Sets a topic's pinned state through the API. The same call pins or unpins depending on the
 * pinned flag, and on success it returns the updated Topic taken from the response body.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.TopicPinRequest

/**
 * Pins or unpins a topic in a chat.
 */
suspend fun ChatRepository.pinTopic(chatId: String, topicId: String, pinned: Boolean): ApiResult<com.lanlaro.app.data.model.Topic> {
    return try {
        val response = api.pinTopic(chatId, topicId, TopicPinRequest(pinned))
        if (response.isSuccessful && response.body()?.ok == true) {
            // data is force-unwrapped, so a null there throws a NullPointerException. The catch
            // below turns it into an error result.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.getString(R.string.error_pin_topic)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
