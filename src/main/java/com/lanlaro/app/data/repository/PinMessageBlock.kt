/*
 * Pins one message in a chat by sending its id in a PinMessageRequest. Any reply other than a
 * successful status with ok true becomes an Error carrying the HTTP code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.PinMessageRequest

/**
 * Pins a message in a chat.
 */
suspend fun ChatRepository.pinMessage(chatId: String, messageId: String): ApiResult<Unit> {
    return try {
        val response = api.pinMessage(chatId, PinMessageRequest(messageId))
        // A 2xx status alone is not enough: a null body or ok false goes to the error branch.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.getString(R.string.error_pin_message)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
