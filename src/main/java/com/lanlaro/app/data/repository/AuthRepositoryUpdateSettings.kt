/*
 * Sends a string-to-string settings map to the server and returns the settings map it sends back.
 * A non-2xx status and an ok flag other than true give the same parsed error with the HTTP code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/** Update user settings. */
suspend fun AuthRepository.updateSettings(settings: Map<String, String>): ApiResult<Map<String, Any?>> {
    return try {
        val response = api.updateSettings(settings)
        if (response.isSuccessful) {
            val wrapper = response.body()
            if (wrapper?.ok == true) {
                // An ok reply with no data or no settings still counts as success and yields an
                // empty map.
                ApiResult.Success(wrapper.data?.settings ?: emptyMap())
            } else {
                ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_save_settings)), response.code())
            }
        } else {
            ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_save_settings)), response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
