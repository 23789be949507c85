package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Deletes the draft saved for a chat. Returns Success(Unit) when the server
 * answers with an `ok` envelope.
 */
suspend fun ChatRepository.deleteDraft(chatId: String): ApiResult<Unit> =
    try {
        val response = api.deleteDraft(chatId)
        // A 2xx answer without ok true still fails.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // This gives only a fixed message, with no HTTP code or server text.
            ApiResult.Error(MarsApplication.appContext.getString(R.string.error_delete_draft))
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
