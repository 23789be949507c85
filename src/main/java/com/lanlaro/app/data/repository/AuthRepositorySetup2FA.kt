/*
 * Starts two-factor setup and returns the setup data when the reply's ok flag is true; otherwise
 * it returns an error with the server's message or a parsed fallback, plus the HTTP code.
 * Exceptions, including a null data field hit by the !!, go through
 * ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.TwoFactorSetupData

/** 2FA operations. */
suspend fun AuthRepository.setup2FA(): ApiResult<TwoFactorSetupData> {
    return try {
        val response = api.setup2FA()
        if (response.isSuccessful) {
            val wrapper = response.body()
            if (wrapper?.ok == true) {
                return ApiResult.Success(wrapper.data!!)
            }
        }
        val wrapper = response.body()
        val msg = wrapper?.error?.message
            ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_setup_2fa))
        ApiResult.Error(msg, response.code())
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
