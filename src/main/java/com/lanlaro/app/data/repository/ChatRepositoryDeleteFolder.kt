/*
 * Deletes one chat folder on the server, wrapping the outcome or any thrown exception in an
 * ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Deletes a chat folder.
 */
suspend fun ChatRepository.deleteFolder(folderId: String): ApiResult<Boolean> {
    return try {
        val response = api.deleteFolder(folderId)
        if (response.isSuccessful && response.body()?.ok == true) {
            // Success always carries true; any failure yields Error, never Success(false).
            ApiResult.Success(true)
        } else {
            // Carries the HTTP code, with the localized string passed as the fallback message.
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_delete_folder)),
                code = response.code(),
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
