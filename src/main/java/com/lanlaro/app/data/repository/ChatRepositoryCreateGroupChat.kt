/*
 * Creates a group chat through the same createChat endpoint as direct chats, but with type "group"
 * plus name, description and avatar, and maps the reply to ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.CreateChatRequest

internal suspend fun ChatRepository.createGroupChat(name: String, description: String?, avatarUrl: String?, memberIds: List<String>): ApiResult<com.lanlaro.app.data.model.Chat> =
        try {
            // A blank description is sent as null, for example "  " becomes null. The name and
            // avatarUrl are passed through unchanged.
            val response = api.createChat(
                CreateChatRequest(type = "group", memberIds = memberIds, name = name, description = description?.takeIf { it.isNotBlank() }, avatarUrl = avatarUrl)
            )
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!)
            } else {
                // Error text falls back from the server message to parseErrorMessage, then to the
                // group-creation string.
                val msg = response.body()?.error?.message
                    ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_create_group))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) { ChatRepository.actionableError(e) }
