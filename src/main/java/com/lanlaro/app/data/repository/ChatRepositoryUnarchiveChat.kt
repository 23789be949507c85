package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase

/**
 * Restores a chat from the archive and clears the archived flag in the local database.
 * A failing local update does not fail the call.
 */
suspend fun ChatRepository.unarchiveChat(chatId: String): ApiResult<Unit> {
    val response = try { api.unarchiveChat(chatId) } catch (e: Exception) { return ChatRepository.actionableError(e) }
    return try {
        if (response.isSuccessful && response.body()?.ok == true) {
            // The local flag is cleared only after the server confirms. Without an app context
            // this step is skipped, and its exceptions are swallowed so the result stays Success.
            MarsApplication.appContext?.let { ctx ->
                try { AppDatabase.getInstance(ctx).chatDao().setArchived(chatId, false) } catch (_: Exception) {}
            }
            ApiResult.Success(Unit)
        } else {
            // The server's own error message takes precedence over the parsed fallback.
            val msg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.getString(R.string.error_unarchive_chat))
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
