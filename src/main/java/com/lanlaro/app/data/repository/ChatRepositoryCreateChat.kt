/*
 * Sends a create-chat request of type "direct" for the given member ids and wraps the reply in
 * ApiResult, while createDirectChat passes a one-element list holding userId.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.CreateChatRequest

internal suspend fun ChatRepository.createChat(memberIds: List<String>): ApiResult<com.lanlaro.app.data.model.Chat> =
    try {
        val response = api.createChat(CreateChatRequest(type = "direct", memberIds = memberIds))
        // Success needs both an HTTP 2xx status and ok == true in the body, so a 200 reply with ok
        // false still takes the error branch.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            // The server's own error message wins, and the parsed or localized text is used only
            // when it is null.
            val msg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_create_chat))
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }

/** Opens (or creates) the one-to-one chat with [userId]. */
suspend fun ChatRepository.createDirectChat(userId: String) = createChat(listOf(userId))
