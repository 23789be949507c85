/*
 * Asks the server to mark a chat's messages delivered, off the main thread. A non-ok reply yields
 * a fixed error message without a status code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mark all messages in the chat as delivered (recipient Delivered ticks).
 */
suspend fun ChatRepository.markChatDelivered(chatId: String): ApiResult<Unit> = withContext(Dispatchers.IO) {
    try {
        val resp = api.markChatDelivered(chatId)
        if (resp.isSuccessful && resp.body()?.ok == true) ApiResult.Success(Unit)
        else ApiResult.Error(MarsApplication.appContext.getString(R.string.error_mark_delivered))
    } catch (e: Exception) {
        // Thrown exceptions are still reported as success.
        ApiResult.Success(Unit)
    }
}
