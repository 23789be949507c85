package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient

suspend fun AuthViewModel.performLogout() {
    // Both steps are best-effort; failures are ignored.
    try { ApiClient.tryRefreshToken() } catch (_: Exception) {}
    // Separate try, so this runs even when the refresh above throws.
    try { WebSocketManager.forceReconnect() } catch (_: Exception) {}
}
