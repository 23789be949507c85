/*
 * Cancels one scheduled message by its ID through the API and maps the response to
 * ApiResult<Unit>, sending thrown exceptions through ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R

class CancelScheduledMessageAction(
    private val repository: ChatRepository,
    private val messageId: String
) {
    suspend operator fun invoke(): ApiResult<Unit> {
        return try {
            val response = repository.api.cancelScheduledMessage(messageId)
            // Both a successful status and ok == true are needed, so a success status whose body
            // is null or not ok goes to the error branch.
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                val msg = response.body()?.error?.message
                    ?: parseErrorMessage(response, com.lanlaro.app.MarsApplication.getString(R.string.error_cancel_scheduled_message))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
}

/** Cancels a scheduled message. */
suspend fun ChatRepository.cancelScheduledMessage(messageId: String) = CancelScheduledMessageAction(this, messageId)()
