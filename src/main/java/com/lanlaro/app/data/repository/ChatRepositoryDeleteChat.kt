package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.util.MarsE2E

/**
 * Deletes a chat on the server, then removes the local chat row and its
 * cached messages.
 */
suspend fun ChatRepository.deleteChat(chatId: String): ApiResult<Unit> {
    // The peer lookup failing or the context being null only leaves otherUserId null. The server
    // delete still runs.
    val app = MarsApplication.appContext
    // Look up the direct-chat peer before the local row is removed.
    val otherUserId = app?.let { ctx ->
        try {
            AppDatabase.getInstance(ctx)
                .chatDao().getChatById(chatId)
        } catch (e: Exception) {
            null
        }
    }?.takeIf { it.type == "direct" }?.otherUserId
    return try {
        // The server goes first, so local rows are removed only once the server confirms. A
        // refused delete leaves the cache as it was.
        val response = api.deleteChat(chatId)
        val envelopeOk = response.isSuccessful && response.body()?.ok == true
        if (!envelopeOk) {
            // Returning here skips every local cleanup step below.
            return ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_delete_chat)),
                code = response.code(),
            )
        }
        // Clear local caches; failures here don't fail the call.
        if (app != null) {
            val db = AppDatabase.getInstance(app)
            try {
                db.chatDao().deleteChat(chatId)
            } catch (e: Exception) {
            }
            // This is kept in its own try so cached messages are cleared even when removing the
            // chat row throws.
            try {
                db.messageDao().deleteChatMessages(chatId)
            } catch (e: Exception) {
            }
        }
        // Only touches MarsE2E's key-rotation flow; no per-peer state is cleared here.
        try {
            val peerId = otherUserId
            if (!peerId.isNullOrEmpty()) {
                MarsE2E.peerKeyRotations
            }
        } catch (e: Exception) {
        }
        ApiResult.Success(Unit)
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
