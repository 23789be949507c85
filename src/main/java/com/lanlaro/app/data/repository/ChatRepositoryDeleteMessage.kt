package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase

/**
 * Deletes a message on the server and then updates the local message cache.
 *
 * On failure the server's own error message is preferred; otherwise the
 * parsed error body or a generic message is used.
 */
suspend fun ChatRepository.deleteMessage(messageId: String): ApiResult<Unit> =
    try {
        val response = api.deleteMessage(messageId)
        if (response.isSuccessful && response.body()?.ok == true) {
            // A failing local update doesn't fail the call.
            try {
                val app = MarsApplication.appContext
                if (app != null) {
                    AppDatabase.getInstance(app)
                        .messageDao()
                        .deleteMessage(messageId)
                }
            } catch (_: Exception) { /* non-fatal */ }
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                response.body()?.error?.message ?: parseErrorMessage(
                    response,
                    MarsApplication.appContext.getString(R.string.error_delete_message),
                ),
                code = response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
