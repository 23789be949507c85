/*
 * Edits a scheduled message's text and send time on the server and reports only success or
 * failure, as an ApiResult of Unit.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.UpdateScheduledRequest
import kotlin.Unit

suspend fun ChatRepository.updateScheduledMessage(messageId: String, content: String?, scheduledAt: String?): ApiResult<Unit> {
    return try {
        val response = api.updateScheduledMessage(messageId, UpdateScheduledRequest(content, scheduledAt))
        if (response.isSuccessful && response.body()?.ok == true) {
            // Success needs both a successful status and ok == true, and any data in the reply is
            // ignored. A failure uses the body's error message first.
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                response.body()?.error?.message ?: parseErrorMessage(
                    response,
                    MarsApplication.str(R.string.error_update_scheduled_message)
                ),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
