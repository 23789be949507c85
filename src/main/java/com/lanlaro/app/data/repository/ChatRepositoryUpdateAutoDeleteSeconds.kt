/*
 * Sets a chat's auto-delete timer by sending a group settings request that contains only
 * autoDeleteSeconds, then maps the response to an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.GroupSettingsRequest

suspend fun ChatRepository.updateAutoDeleteSeconds(chatId: String, seconds: Int): ApiResult<Unit> = try {
    // The seconds value is sent exactly as given, with no range check in this function.
    val resp = api.updateGroupSettings(chatId, GroupSettingsRequest(autoDeleteSeconds = seconds))
    val body = if (resp.isSuccessful) resp.body() else null
    if (body != null && body.ok) {
        ApiResult.Success(Unit)
    } else ApiResult.Error(
        parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_update_timer)),
        resp.code()
    )
} catch (e: Exception) {
    ChatRepository.actionableError(e)
}
