/*
 * Reads the signed-in user's settings map from the server and returns it only when the response
 * succeeds and its body reports ok.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Fetch the authenticated user's saved settings from the server.
 */
suspend fun ChatRepository.getUserSettings(): ApiResult<Map<String, Any>> {
    return try {
        val resp = api.getUserSettings()
        if (resp.isSuccessful) {
            val body = resp.body()
            if (body != null && body.ok) {
                val settings = resp.body()!!.data!!.settings
                return ApiResult.Success(settings)
            }
        }
        // Both non-2xx statuses and ok=false end here, with a fixed localized message and no
        // status code.
        ApiResult.Error(MarsApplication.getString(R.string.error_load_settings))
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
