/*
 * Sends the password in a regenerate request and returns the new backup code data when the reply's
 * ok flag is true. Any other outcome yields an error whose message prefers the server's own error
 * text over the parsed fallback.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.BackupCodesRegenerateData
import com.lanlaro.app.data.model.BackupCodesRegenerateRequest

/** Regenerate backup codes (requires password confirmation). */
suspend fun AuthRepository.regenerateBackupCodes(password: String): ApiResult<BackupCodesRegenerateData> {
    return try {
        val request = BackupCodesRegenerateRequest(password = password)
        val response = api.regenerateBackupCodes(request)
        if (response.isSuccessful) {
            val wrapper = response.body()
            if (wrapper?.ok == true) {
                return ApiResult.Success(wrapper.data!!)
            }
        }
        // Reached on a non-2xx status or when ok is not true; the body is read again because the
        // earlier wrapper only exists inside the if.
        val wrapper = response.body()
        val msg = wrapper?.error?.message
            ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_regenerate_backup_codes))
        ApiResult.Error(msg, response.code())
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
