/*
 * Sends a group-settings update that changes only whether a chat is discoverable. A successful
 * response with ok set to true becomes ApiResult.Success; anything else becomes ApiResult.Error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.updateDiscoverable(chatId: String, discoverable: Boolean): ApiResult<Unit> {
    return try {
        // Only isDiscoverable is set here; every other request field keeps its default value.
        val response = api.updateGroupSettings(chatId, com.lanlaro.app.data.model.GroupSettingsRequest(isDiscoverable = discoverable))
        // Success needs both an HTTP 2xx status and a body whose ok flag is true. A 2xx reply with
        // ok false, or with a null body, goes to the error branch.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.appContext.getString(R.string.error_update_setting)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
