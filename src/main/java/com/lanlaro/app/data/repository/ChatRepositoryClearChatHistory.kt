/*
 * Clears a chat's history on the server first. Only after the server confirms does it wipe the
 * local message rows and reset the chat's stored last-message preview.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase

/** Clear all messages for a chat (local Room + remote). */
suspend fun ChatRepository.clearChatHistory(chatId: String): ApiResult<Unit> {
    return try {
        val response = api.clearChatHistory(chatId)
        if (response.isSuccessful && response.body()?.ok == true) {
            // Clear local messages; local failures do not fail the request
            MarsApplication.appContext?.let { ctx ->
                val db = AppDatabase.getInstance(ctx)
                // Each local step has its own try, so a failed message delete does not stop the
                // chat row update.
                try {
                    db.messageDao().clearMessages(chatId)
                } catch (e: Exception) {
                }
                try {
                    // Keeps the chat's last message id and timestamp but passes empty text and
                    // null for the other two fields. If the chat row is missing, the id and time
                    // become empty strings.
                    db.chatDao().getChatById(chatId).let { db.chatDao().updateLastMessage(chatId, it?.lastMsgId ?: "", "", null, it?.lastMsgAt ?: "") }
                } catch (e: Exception) {
                }
            }
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(parseErrorMessage(response, MarsApplication.appContext?.getString(R.string.error_clear_history) ?: "Failed to clear history"), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
