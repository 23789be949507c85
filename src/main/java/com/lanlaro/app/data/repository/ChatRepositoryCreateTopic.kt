/*
 * Creates a named topic with an icon color inside a chat and returns the new Topic, or an
 * ApiResult.Error with the response code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.CreateTopicRequest

internal suspend fun ChatRepository.createTopic(chatId: String, name: String, iconColor: String): ApiResult<com.lanlaro.app.data.model.Topic> =
        try {
            val response = api.createTopic(chatId, CreateTopicRequest(name = name, iconColor = iconColor))
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!)
            } else {
                // Only parseErrorMessage supplies the text, with the topic string as its fallback.
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_create_topic))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) { ChatRepository.actionableError(e) }
