/*
 * Fetches the account's backup codes as an ApiResult; failures from the call and from reading the
 * body both go through ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.BackupCodesData

suspend fun AuthRepository.getBackupCodes(): ApiResult<BackupCodesData> {
    val response = try {
        api.getBackupCodes()
    } catch (e: Exception) {
        return ChatRepository.actionableError(e)
    }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            // A null data field on a successful response throws here and lands in the outer catch.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(
                response.body()?.error?.message
                    ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_backup_codes)),
                response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
