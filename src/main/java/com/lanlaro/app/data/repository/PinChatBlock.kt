/*
 * Asks the API to pin a chat and maps the reply to an ApiResult. Success requires both an HTTP
 * success status and ok set to true in the body.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Pins a chat.
 */
suspend fun ChatRepository.pinChat(chatId: String): ApiResult<Unit> {
    return try {
        val response = api.pinChat(chatId)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // An error message sent by the server wins. Only when the body has none does
            // parseErrorMessage build one, with the pin-chat string as fallback.
            val errorMsg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.getString(R.string.error_pin_chat))
            ApiResult.Error(errorMsg, response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
