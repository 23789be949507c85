/*
 * Asks the API to unpin one message in a chat and returns Success(Unit) only when the response is
 * successful and its body reports ok; any other outcome becomes an Error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.unpinMessage(chatId: String, messageId: String): ApiResult<Unit> = try {
    val resp = api.unpinMessage(chatId, messageId)
    // A non-2xx response gives a null body here, so it falls through to Error with the HTTP status
    // code.
    val body = if (resp.isSuccessful) resp.body() else null
    if (body != null && body.ok) {
        ApiResult.Success(Unit)
    } else ApiResult.Error(
        parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_unpin_message)),
        resp.code()
    )
} catch (e: Exception) {
    // Exceptions thrown by the call are mapped by actionableError instead of propagating.
    ChatRepository.actionableError(e)
}
