/*
 * Toggles whether new group members can see earlier history by sending a GroupSettingsRequest with
 * only that flag set. It maps the reply to ApiResult.Success(Unit) or ApiResult.Error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.updateHistoryVisibility(chatId: String, visible: Boolean): ApiResult<Unit> {
    return try {
        // Only historyVisibleToNewMembers is set; other request fields keep their defaults.
        val response = api.updateGroupSettings(chatId, com.lanlaro.app.data.model.GroupSettingsRequest(historyVisibleToNewMembers = visible))
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // Uses the same generic error_update_setting string as updateDiscoverable and
            // updateJoinRequestsEnabled.
            ApiResult.Error(response.parseErrorMessage(MarsApplication.appContext.getString(R.string.error_update_setting)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
