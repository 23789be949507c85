package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.GroupSettingsRequest

suspend fun ChatRepository.updateContentProtection(chatId: String, enabled: Boolean): ApiResult<Unit> = try {
    // Only contentProtected is set in the request, and failures use the parsed or generic setting
    // message, not the body's error.
    val resp = api.updateGroupSettings(chatId, GroupSettingsRequest(contentProtected = enabled))
    val body = if (resp.isSuccessful) resp.body() else null
    if (body != null && body.ok) {
        ApiResult.Success(Unit)
    } else ApiResult.Error(
        parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_update_setting)),
        resp.code()
    )
} catch (e: Exception) {
    ChatRepository.actionableError(e)
}
