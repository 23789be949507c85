/*
 * Updates a group's name, description and username in one request through the group-settings
 * endpoint. It returns Unit on an ok response and ApiResult.Error otherwise.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.updateGroupSettings(
    chatId: String,
    name: String?,
    description: String?,
    username: String?,
): ApiResult<Unit> {
    return try {
        // Unlike updateDiscoverable or updateGroupAvatar, this fills three fields of one
        // GroupSettingsRequest; any that are null are passed in as null.
        val response = api.updateGroupSettings(
            chatId = chatId,
            request = com.lanlaro.app.data.model.GroupSettingsRequest(
                name = name,
                description = description,
                username = username,
            ),
        )
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // The message comes from parseErrorMessage, given the error_update_group string, and
            // the HTTP status code is kept for callers.
            ApiResult.Error(response.parseErrorMessage(MarsApplication.appContext.getString(R.string.error_update_group)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
