/*
 * Registers this device with the server using the given token and reports "success" or "error"
 * through resultMessage, refreshing the model's sessions only on success.
 */
package com.lanlaro.app.viewmodel

import android.os.Build
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.RegisterDeviceRequest
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun linkDeviceByToken(
    token: String,
    resultMessage: MutableStateFlow<String?>,
    model: ChatViewModel,
) {
    try {
        // Falls back to "Android" when the build reports a blank model name.
        val name = Build.MODEL.ifBlank { "Android" }
        val resp = ApiClient.chatApi.registerDevice(RegisterDeviceRequest(name, "android", token))
        if (resp.isSuccessful && resp.body()?.ok == true) {
            resultMessage.value = "success"
            model.loadSessions()
        } else {
            resultMessage.value = "error"
        }
    } catch (_: Exception) {
        resultMessage.value = "error"
    }
}
