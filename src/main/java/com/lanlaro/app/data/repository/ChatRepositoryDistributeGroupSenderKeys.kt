/*
 * Uploads sender-key rotations for a chat, serialized with Gson into a JSON object under "keys",
 * and maps the server's reply to an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.google.gson.JsonObject

suspend fun ChatRepository.distributeGroupSenderKeys(chatId: String, memberIds: List<String>): ApiResult<Unit> {
    return try {
        // No sender-key distributions are produced in this build
        val rotations: List<Any>? = null
        // Because rotations is null here, the function returns early with the localized error and
        // code 0, which is not an HTTP status, before any request is sent.
        if (rotations.isNullOrEmpty()) {
            return ApiResult.Error(com.lanlaro.app.MarsApplication.appContext.getString(R.string.error_distribute_sender_keys), 0)
        }
        val body = JsonObject().apply {
            add("keys", com.google.gson.Gson().toJsonTree(rotations))
        }
        val response = api.distributeSenderKeys(chatId, body)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, com.lanlaro.app.MarsApplication.appContext.getString(R.string.error_distribute_sender_keys_api)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
