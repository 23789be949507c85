/*
 * Sets a group's slow mode interval through the general group settings call and reports success or
 * failure as an ApiResult of Unit.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.GroupSettingsRequest
import kotlin.Unit

suspend fun ChatRepository.updateSlowModeSeconds(chatId: String, seconds: Int): ApiResult<Unit> {
    return try {
        // seconds is passed on without checks. Because only slowModeSeconds is named, every other
        // GroupSettingsRequest field takes its default value.
        val response = api.updateGroupSettings(chatId, GroupSettingsRequest(slowModeSeconds = seconds))
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.str(R.string.error_update_slow_mode)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
