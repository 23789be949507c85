/*
 * Registers an account and, on an ok reply, stores the returned access token, refresh token, user
 * id, RPC flag and transport key in ApiClient before returning the data. A non-2xx status and an
 * ok flag other than true both produce an error whose message prefers the server's error text,
 * falling back to the parsed response with a registration-failed default.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AuthResponseData
import com.lanlaro.app.data.model.RegisterRequest

suspend fun AuthRepository.register(
    username: String, password: String, displayName: String,
): ApiResult<AuthResponseData> {
    return try {
        val request = RegisterRequest(username, password, displayName)
        val response = api.register(request)
        if (response.isSuccessful) {
            val wrapper = response.body()
            if (wrapper?.ok == true) {
                val data = wrapper.data!!
                // The session values are written to ApiClient before Success is built, so they are
                // already stored when the caller receives the result.
                ApiClient.setToken(data.accessToken)
                ApiClient.setRefreshToken(data.refreshToken)
                ApiClient.setUserId(data.userId)
                // An empty transport key skips the setter, so any key ApiClient already holds
                // stays unchanged.
                if (data.transportKey.isNotEmpty()) ApiClient.setTransportKey(data.transportKey)
                ApiClient.setRpcEnabled(data.rpcEnabled)
                ApiResult.Success(data)
            } else {
                val msg = wrapper?.error?.message
                    ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_registration_failed))
                ApiResult.Error(msg, response.code())
            }
        } else {
            val wrapper = response.body()
            val msg = wrapper?.error?.message
                ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_registration_failed))
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
