/*
 * Asks the server to save one message by id and wraps the reply in an ApiResult with no payload,
 * so callers get a result instead of a raw response or exception.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

// ==================== Saved Messages ====================

suspend fun ChatRepository.saveMessage(messageId: String): ApiResult<Unit> {
    return try {
        val response = api.saveMessage(messageId)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // Error text from the server body wins, and the localized fallback applies only when
            // the body has none.
            ApiResult.Error(response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_save_message)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
