/*
 * Asks the API to unsave one message and wraps the result in an ApiResult, using the same success
 * test as the other repository calls.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.unsaveMessage(messageId: String): ApiResult<Unit> = try {
    val resp = api.unsaveMessage(messageId)
    val body = if (resp.isSuccessful) resp.body() else null
    // If a 2xx body has ok false, its error message is used first; otherwise parseErrorMessage
    // falls back to the unsave default text.
    if (body != null && body.ok) {
        ApiResult.Success(Unit)
    } else ApiResult.Error(
        resp.body()?.error?.message
            ?: parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_unsave_message)),
        resp.code()
    )
} catch (e: Exception) {
    ChatRepository.actionableError(e)
}
