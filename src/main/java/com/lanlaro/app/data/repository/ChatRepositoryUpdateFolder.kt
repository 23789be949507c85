/*
 * Sends a folder update built from the given name, color, emoji and optional chat id list. On
 * success it returns the response data; otherwise it returns an ApiResult.Error with a parsed
 * message and the HTTP code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.updateFolder(
    folderId: String,
    name: String?,
    color: String?,
    emoji: String?,
    chatIds: List<String>? = null,
): ApiResult<Any> {
    return try {
        val response = api.updateFolder(
            folderId,
            com.lanlaro.app.data.model.UpdateFolderRequest(name = name, color = color, emoji = emoji, chatIds = chatIds)
        )
        if (response.isSuccessful && response.body()?.ok == true) {
            // The data is handed back typed as Any, so callers must cast it to the shape they
            // expect.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.appContext.getString(R.string.error_update_folder)), response.code())
        }
    } catch (e: Exception) {
        // Exceptions thrown by the call are converted by ChatRepository.actionableError instead of
        // propagating to the caller.
        ChatRepository.actionableError(e)
    }
}
