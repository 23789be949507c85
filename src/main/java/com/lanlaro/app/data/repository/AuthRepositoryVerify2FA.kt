/*
 * Completes a two-factor login by sending the 2FA token and code to api.verify2FA. On a successful
 * reply with an ok wrapper, it stores the returned access token, refresh token, user id, transport
 * key and RPC flag in ApiClient before returning the data, so later calls use the new session.
 * Other replies give ApiResult.Error with the HTTP code, and thrown exceptions go to
 * ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AuthResponseData
import com.lanlaro.app.data.model.TwoFactorVerifyRequest

suspend fun AuthRepository.verify2FA(
        twoFaToken: String,
        code: String
    ): ApiResult<AuthResponseData> {
        return try {
            val request = TwoFactorVerifyRequest(twoFaToken = twoFaToken, code = code)
            val response = api.verify2FA(request)
            if (response.isSuccessful) {
                val wrapper = response.body()
                if (wrapper != null && wrapper.ok) {
                    // A successful wrapper without data is treated as an exception
                    val authData = wrapper.data!!
                    ApiClient.setToken(authData.accessToken)
                    ApiClient.setRefreshToken(authData.refreshToken)
                    ApiClient.setUserId(authData.userId)
                    // An empty transport key leaves in place whatever key ApiClient already holds.
                    if (authData.transportKey.isNotEmpty()) {
                        ApiClient.setTransportKey(authData.transportKey)
                    }
                    ApiClient.setRpcEnabled(authData.rpcEnabled)
                    ApiResult.Success(authData)
                } else {
                    // The server's own error message from the body comes first; otherwise
                    // parseErrorMessage falls back to the localized invalid-code text.
                    ApiResult.Error(response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_invalid_verification_code)), response.code())
                }
            } else {
                ApiResult.Error(response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_invalid_verification_code)), response.code())
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
