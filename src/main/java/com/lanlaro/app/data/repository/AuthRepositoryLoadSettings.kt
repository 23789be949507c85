/*
 * Loads user settings as a string map, returning Success with an empty map rather than failing
 * when the body carries no data or no settings.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun AuthRepository.getSettings(): ApiResult<Map<String, String>> {
    val response = try {
        api.getSettings()
    } catch (e: Exception) {
        return ChatRepository.actionableError(e)
    }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data?.settings ?: emptyMap())
        } else {
            // Error text comes only from parseErrorMessage, with the localized settings message as
            // its default.
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_settings)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
