/*
 * Creates a chat folder with a name, color, emoji and initial chat ids and returns the new
 * ChatFolder or an ApiResult.Error carrying the HTTP code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.CreateFolderRequest

internal suspend fun ChatRepository.createFolder(name: String, color: String, emoji: String, chatIds: List<String>): ApiResult<com.lanlaro.app.data.model.ChatFolder> =
        try {
            val response = api.createFolder(CreateFolderRequest(name = name, color = color, emoji = emoji, chatIds = chatIds))
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!)
            } else {
                // The body's error.message is not checked first, so the whole text comes from
                // parseErrorMessage with the folder string as fallback.
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_create_folder))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) { ChatRepository.actionableError(e) }
