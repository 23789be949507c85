/*
 * Sends the username and password and, on a full login, stores the session in ApiClient's shared
 * fields before returning Success. When the server asks for a second factor, it returns Success
 * without touching ApiClient, so the caller must finish the 2FA step with twoFaToken.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AuthRequest
import com.lanlaro.app.data.model.AuthResponseData

suspend fun AuthRepository.login(username: String, password: String): ApiResult<AuthResponseData> {
    val response = try {
        api.login(AuthRequest(username, password))
    } catch (e: Exception) {
        return ChatRepository.actionableError(e)
    }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            val data = response.body()!!.data!!
            // Both a true flag and a non-empty token are needed; a true flag with an empty token
            // falls to the direct-login branch and stores tokens.
            if (data.twoFaRequired && data.twoFaToken.isNotEmpty()) {
                // 2FA required — tokens are not stored yet
                ApiResult.Success(data)
            } else {
                // Direct login success
                ApiClient.token = data.accessToken
                ApiClient.refreshToken = data.refreshToken
                ApiClient.userId = data.userId
                // An empty transport key leaves any previously stored key in place.
                if (data.transportKey.isNotEmpty()) {
                    ApiClient.transportKey = data.transportKey
                }
                ApiClient.setRpcEnabled(data.rpcEnabled)
                ApiResult.Success(data)
            }
        } else {
            ApiResult.Error(
                response.body()?.error?.message
                    ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_login_failed)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
