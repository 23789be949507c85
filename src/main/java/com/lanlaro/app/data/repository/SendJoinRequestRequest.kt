/*
 * Sends a join request for a chat and includes the optional note only when it has visible text.
 * The result is reduced to success or an ApiResult.Error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

// ==================== Join Request ====================

internal suspend fun ChatRepository.sendJoinRequest(chatId: String, message: String): ApiResult<Unit> {
    return try {
        // A blank message such as "  " sends an empty map, so the body has no "message" key at
        // all.
        val body = if (message.isNotBlank()) mapOf("message" to message) else emptyMap()
        val response = api.sendJoinRequest(chatId, body)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // Unlike the sibling requests, this skips the body's error message and relies only on
            // parseErrorMessage.
            ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_send_join_request)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
