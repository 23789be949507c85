/*
 * Marks a chat read on the server and, only after an ok reply, clears its local unread count.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mark all messages in the chat as read (recipient Read ticks).
 */
suspend fun ChatRepository.markChatRead(chatId: String): ApiResult<Unit> = withContext(Dispatchers.IO) {
    try {
        val resp = api.markChatRead(chatId)
        // Any non-successful response is treated as a null body, so it reaches the early error
        // return.
        val wrapper = resp.body().takeIf { resp.isSuccessful }
        if (wrapper?.ok != true) {
            return@withContext ApiResult.Error(MarsApplication.appContext.getString(R.string.error_mark_read))
        }
        // Local database failures are ignored because the server has already recorded the read.
        try {
            MarsApplication.appContext?.let { ctx ->
                com.lanlaro.app.data.db.AppDatabase.getInstance(ctx).chatDao().clearUnreadCount(chatId)
            }
        } catch (_: Exception) { /* ignore */ }
        ApiResult.Success(Unit)
    } catch (e: Exception) {
        ApiResult.Success(Unit)
    }
}
