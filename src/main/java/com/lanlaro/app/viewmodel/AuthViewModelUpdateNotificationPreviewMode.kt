/*
 * Sends one notification preview value to the settings API under the caller's key, on the IO
 * dispatcher, and ignores the result.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.updateSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.updateNotificationPreviewMode(apiKey: String, mode: String) {
    withContext(Dispatchers.IO) {
        repository.updateSettings(mapOf(apiKey to mode))
    }
}
