/*
 * Unpins a chat through the API and maps the reply to an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.unpinChat(chatId: String): ApiResult<Unit> {
    val response = try { api.unpinChat(chatId) } catch (e: Exception) { return ChatRepository.actionableError(e) }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // The server's own error message wins; only when the body or its error is missing does
            // parseErrorMessage run.
            ApiResult.Error(response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.getString(R.string.error_unpin_chat)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
