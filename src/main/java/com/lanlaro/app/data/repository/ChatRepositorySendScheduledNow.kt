/*
 * Asks the server to deliver a scheduled message right away and maps the outcome to ApiResult,
 * routing exceptions through ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/** Sends a scheduled message immediately, rather than waiting for its scheduled time. */
suspend fun ChatRepository.sendScheduledNow(messageId: String): ApiResult<Unit> {
        return try {
            val response = api.sendScheduledNow(messageId)
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                // Any non-null body message is used, even a blank one. Only null falls through to
                // parseErrorMessage with a localized default.
                val msg = response.body()?.error?.message
                    ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_send_scheduled_message))
                ApiResult.Error(msg, code = response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
