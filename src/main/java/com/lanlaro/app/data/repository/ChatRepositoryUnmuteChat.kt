/*
 * Unmutes a chat through the API and maps the reply to Success or an Error carrying the HTTP
 * status code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/** Unmutes a chat. */
suspend fun ChatRepository.unmuteChat(chatId: String): ApiResult<Unit> {
    val response = try { api.unmuteChat(chatId) } catch (e: Exception) { return ChatRepository.actionableError(e) }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // Any exception from parseErrorMessage or the string lookup is caught below as an
            // actionable error.
            ApiResult.Error(parseErrorMessage(response, MarsApplication.getString(R.string.error_unmute_chat)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
