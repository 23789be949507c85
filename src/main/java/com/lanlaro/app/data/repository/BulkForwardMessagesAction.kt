/*
 * Sends the message IDs and the target chat IDs together in one forward request and returns the
 * server's BulkForwardResponse. It follows the same success, error and exception path as the bulk
 * delete action.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.BulkForwardRequest
import com.lanlaro.app.data.model.BulkForwardResponse

class BulkForwardMessagesAction(
    private val repository: ChatRepository,
    private val messageIds: List<String>,
    private val chatIds: List<String>
) {
    suspend operator fun invoke(): ApiResult<BulkForwardResponse> {
        return try {
            val response = repository.api.bulkForwardMessages(
                BulkForwardRequest(messageIds, chatIds)
            )
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!)
            } else {
                // The body's error message takes priority. Only when the body or its error is null
                // does parseErrorMessage run, with the localized bulk-forward string as its
                // fallback, so the caller still gets a message.
                val msg = response.body()?.error?.message
                    ?: parseErrorMessage(response, com.lanlaro.app.MarsApplication.getString(R.string.error_bulk_forward))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
}

/** Forwards several messages to several chats in one request. */
suspend fun ChatRepository.bulkForwardMessages(messageIds: List<String>, chatIds: List<String>) = BulkForwardMessagesAction(this, messageIds, chatIds)()
