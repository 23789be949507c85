/*
 * Registers an account without credentials and immediately adopts its session, writing the access
 * token, refresh token, user id and RPC flag into ApiClient before returning Success.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.QuickRegisterResponseData

suspend fun AuthRepository.quickRegister(): ApiResult<QuickRegisterResponseData> {
    val response = try {
        api.quickRegister()
    } catch (e: Exception) {
        return ChatRepository.actionableError(e)
    }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            val data = response.body()!!.data!!
            ApiClient.token = data.accessToken
            ApiClient.refreshToken = data.refreshToken
            ApiClient.userId = data.userId
            // The transport key is only overwritten when the server sends one; an empty string
            // keeps the old key.
            if (data.transportKey.isNotEmpty()) {
                ApiClient.transportKey = data.transportKey
            }
            ApiClient.setRpcEnabled(data.rpcEnabled)
            ApiResult.Success(data)
        } else {
            // The server's own error message wins; otherwise parseErrorMessage falls back to the
            // localized quick-register text.
            ApiResult.Error(
                response.body()?.error?.message
                    ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_quick_register_failed)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
