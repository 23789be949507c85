/*
 * Stores a chat's draft text and optional reply target on the server, returning an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.SaveDraftRequest

/**
 * Persists a message draft to the server.
 */
suspend fun ChatRepository.saveDraft(chatId: String, content: String, replyToId: String?): ApiResult<Unit> {
    return try {
        // A null replyToId is sent as given, for drafts that reply to nothing.
        val response = api.saveDraft(chatId, SaveDraftRequest(content = content, replyToId = replyToId))
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            // Unlike the neighbouring calls, a failure here passes only a fixed localized message,
            // with no server text or HTTP code.
            ApiResult.Error(MarsApplication.appContext.getString(R.string.error_save_draft))
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
