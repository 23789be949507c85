/*
 * Forwards one message to several chats in one request and returns the server's forward data.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ForwardMessageRequest

suspend fun ChatRepository.forwardMessage(messageId: String, chatIds: List<String>): ApiResult<com.lanlaro.app.data.model.ForwardResponseData> {
    return try {
        val response = api.forwardMessage(messageId, ForwardMessageRequest(chatIds))
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            val body = response.body()
            // The body's own error message is preferred; Retrofit's body() is null on non-2xx
            // statuses, so that message only appears when a 2xx reply has ok not true.
            ApiResult.Error(
                body?.error?.message ?: parseErrorMessage(response, com.lanlaro.app.MarsApplication.appContext.getString(R.string.error_forward_message)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
