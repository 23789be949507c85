/*
 * Changes only the public flag in a chat's group settings. It reports success only when the HTTP
 * call succeeds and the envelope's ok is true.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.GroupSettingsRequest

/**
     * Toggle a group/channel chat between private and public through the
     * `isPublic` field of the group-settings endpoint.
     */
    suspend fun ChatRepository.setChatPublic(chatId: String, isPublic: Boolean): ApiResult<Unit> {
        return try {
            val response = api.updateGroupSettings(
                chatId,
                GroupSettingsRequest(isPublic = isPublic),
            )
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                // Failures take their text from parseErrorMessage, with a localized group-update
                // error as the default. The HTTP status is returned in code, and no errorCode is
                // set.
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_update_group))
                ApiResult.Error(msg, code = response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
