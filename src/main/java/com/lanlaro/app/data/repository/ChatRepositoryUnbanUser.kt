/*
 * Lifts a user's ban in one chat through the API and reports Success or an Error with message and
 * status code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/** Unbans a user in a chat. */
suspend fun ChatRepository.unbanUser(chatId: String, userId: String): ApiResult<Unit> {
    // A thrown call returns early, so the second try only covers reading the response.
    val response = try { api.unbanUser(chatId, userId) } catch (e: Exception) { return ChatRepository.actionableError(e) }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(parseErrorMessage(response, MarsApplication.getString(R.string.error_unban_user)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
