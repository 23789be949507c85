/*
 * Sends new text for a message and returns the edited message data from the server, or an Error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.EditMessageRequest

suspend fun ChatRepository.editMessage(messageId: String, content: String): ApiResult<com.lanlaro.app.data.model.EditMessageResponseData> {
    return try {
        val response = api.editMessage(messageId, EditMessageRequest(content))
        if (response.isSuccessful && response.body()?.ok == true) {
            // A confirmed reply with null data throws here, and the catch turns that exception
            // into a result through actionableError.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            val body = response.body()
            ApiResult.Error(
                body?.error?.message ?: parseErrorMessage(response, com.lanlaro.app.MarsApplication.appContext.getString(R.string.error_edit_message)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
