package com.lanlaro.app.viewmodel

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.util.MarsE2E

/**
 * Runs after authentication: makes sure the device is registered for push
 * and touches the E2E state. Failures are logged and never thrown.
 */
suspend fun AuthViewModel.initE2EKeysAfterAuthBody(serverNeedsKeyBundle: Boolean) {
    try {
        // Ensure the push token is registered
        val app = MarsApplication.appContext
        // With no app context, device registration is skipped.
        if (app != null) {
            val regError = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                com.lanlaro.app.data.PushTokenManager.registerDeviceIfNeeded(app)
            }
            // Registration reports a problem as a returned value, not an exception. It is logged
            // and startup goes on.
            if (regError != null) {
                android.util.Log.w("AuthViewModel", "XPLAT-01: Device registration issue (non-fatal): $regError")
            }
        }

        val currentUserId = if (app != null) ApiClient.getUserId() else null

        MarsE2E.peerKeyRotations
    } catch (e: Exception) {
        android.util.Log.w("AuthViewModel", "KEYGEN-02: E2E key init failed (non-fatal): ${e.message}")
    }
}
