/*
 * Sends a notification sound id to the settings API under the given key on the IO dispatcher. The
 * call's result is discarded.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.updateSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.updateNotificationSoundId(apiKey: String, soundId: String) {
    withContext(Dispatchers.IO) {
        repository.updateSettings(mapOf(apiKey to soundId))
    }
}
