/*
 * Saves a boolean notification setting through the settings API on the IO dispatcher. It sends
 * true as "1" and false as "0" and does not check the result.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.updateSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.updateNotificationSetting(apiKey: String, value: Boolean) {
    withContext(Dispatchers.IO) {
        repository.updateSettings(mapOf(apiKey to (if (value) "1" else "0")))
    }
}
