package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Declines a pending join request for a chat.
 *
 * Returns [ApiResult.Success] when the server answers with an `ok` envelope,
 * otherwise an [ApiResult.Error] carrying the server's message and HTTP code.
 */
suspend fun ChatRepository.declineJoinRequest(
    chatId: String,
    userId: String,
): ApiResult<Unit> {
    return try {
        val response = api.declineJoinRequest(chatId, userId)
        // Both checks must hold. A 2xx answer whose body is missing or has ok false still becomes
        // an Error, and its code is then a 2xx code.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(
                    response,
                    MarsApplication.appContext.getString(R.string.error_decline_request),
                ),
                code = response.code(),
            )
        }
    } catch (e: Exception) {
        // Exceptions from the call, such as network or parsing failures, come back as an Error
        // value instead of being thrown.
        ChatRepository.actionableError(e)
    }
}
