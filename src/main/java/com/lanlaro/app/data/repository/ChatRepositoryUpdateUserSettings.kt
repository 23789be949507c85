/*
 * Saves a map of user settings on the server and reports success or failure as an ApiResult of
 * Unit.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import kotlin.Unit

suspend fun ChatRepository.updateUserSettings(settings: Map<String, Any>): ApiResult<Unit> {
    return try {
        val response = api.updateUserSettings(settings)
        // A failure returns only the fixed localized message, with no HTTP code and no server
        // text.
        if (response.isSuccessful && response.body()?.ok == true) ApiResult.Success(Unit)
        else ApiResult.Error(MarsApplication.str(R.string.error_update_settings))
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
