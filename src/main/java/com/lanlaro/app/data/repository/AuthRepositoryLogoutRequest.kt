package com.lanlaro.app.data.repository

import com.lanlaro.app.data.api.ApiClient

suspend fun AuthRepository.logout(): ApiResult<Unit> {
    try {
        api.logout()
    } catch (e: Exception) {
        // The local session is cleared even if the server call fails
    }
    ApiClient.token = null
    ApiClient.refreshToken = null
    ApiClient.userId = null
    ApiClient.clearTransportKey()
    // Always success, so a failed server call never reaches the caller.
    return ApiResult.Success(Unit)
}
