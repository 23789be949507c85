/*
 * Subscribes to a channel by id through the API and returns Unit when the envelope is ok.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
     * Subscribes the signed-in user to a channel.
     */
    suspend fun ChatRepository.subscribeToChannel(channelId: String): ApiResult<Unit> {
        return try {
            val response = api.subscribeToChannel(channelId)
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                // Failed responses yield parseErrorMessage's text, defaulting to a localized
                // subscribe error, together with the HTTP status. Exceptions go to
                // actionableError.
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_subscribe))
                ApiResult.Error(msg, code = response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
