/*
 * Updates only a group's avatar URL through the shared group-settings endpoint, reporting
 * ApiResult.Success(Unit) or ApiResult.Error with a parsed message and status code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.updateGroupAvatar(chatId: String, avatarUrl: String?): ApiResult<Unit> {
    return try {
        // A null avatarUrl is put into the request as null; no check is made here.
        val response = api.updateGroupSettings(chatId, com.lanlaro.app.data.model.GroupSettingsRequest(avatarUrl = avatarUrl))
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.appContext.getString(R.string.error_update_avatar)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
