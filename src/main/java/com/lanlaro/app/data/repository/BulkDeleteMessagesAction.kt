/*
 * Deletes a list of messages with one API request and returns the server's BulkDeleteResponse.
 * Otherwise it returns an ApiResult.Error that carries a message and the HTTP status, and any
 * thrown exception goes through ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.BulkDeleteRequest
import com.lanlaro.app.data.model.BulkDeleteResponse

class BulkDeleteMessagesAction(
    private val repository: ChatRepository,
    private val messageIds: List<String>
) {
    suspend operator fun invoke(): ApiResult<BulkDeleteResponse> {
        return try {
            val response = repository.api.bulkDeleteMessages(BulkDeleteRequest(messageIds))
            if (response.isSuccessful && response.body()?.ok == true) {
                // Success needs ok == true, and this relies on the server sending a non-null data
                // payload with every ok response.
                ApiResult.Success(response.body()!!.data!!)
            } else {
                // The server's own error message is used first, and parseErrorMessage runs only
                // when the body or its error is absent.
                val msg = response.body()?.error?.message
                    ?: parseErrorMessage(response, com.lanlaro.app.MarsApplication.getString(R.string.error_bulk_delete))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
}

/** Deletes several messages in one request. */
suspend fun ChatRepository.bulkDeleteMessages(messageIds: List<String>) = BulkDeleteMessagesAction(this, messageIds)()
