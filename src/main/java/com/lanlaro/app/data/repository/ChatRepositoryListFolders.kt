/*
 * Loads the current user's chat folders and returns the folder list when the response is ok.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.ChatFolder

/**
 * List all chat folders for the current user.
 */
suspend fun ChatRepository.listFolders(): ApiResult<List<ChatFolder>> {
    return try {
        val response = api.listFolders()
        if (!response.isSuccessful || response.body()?.ok != true) {
            // The server's error text is not read here; only the localized message and the status
            // code are returned.
            val errMsg = MarsApplication.getString(R.string.error_load_folders)
            return ApiResult.Error(errMsg, code = response.code())
        }
        ApiResult.Success(response.body()!!.data!!.folders)
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
