/*
 * Ends a session on the server and maps the reply to an ApiResult; thrown exceptions become
 * actionable errors.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/** Terminates the session with the given id. */
suspend fun ChatRepository.terminateSession(sessionId: String): ApiResult<Unit> {
    val response = try {
        api.terminateSession(sessionId)
    } catch (e: Exception) {
        return ChatRepository.actionableError(e)
    }
    return try {
        // Needs a 2xx status and ok == true; a null body or false ok yields Error with the status
        // code.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(parseErrorMessage(response, MarsApplication.getString(R.string.error_terminate_session)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
