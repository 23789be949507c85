/*
 * Loads a single chat from the API and, on success, copies its avatar URL into the local chat
 * table before returning it; failures are mapped the same way as in the other repository calls.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.util.ResourceStrings

suspend fun ChatRepository.getChat(chatId: String): ApiResult<Chat> = try {
    val response = api.getChat(chatId)
    val body = response.body()
    if (response.isSuccessful && body?.ok == true) {
        val chat = body.data!!

        if (chat.avatarUrl.isNotBlank()) {
            try {
                // A null appContext or a database failure throws here and is swallowed by the
                // inner catch, so the chat is still returned.
                val db = AppDatabase.getInstance(MarsApplication.appContext!!)
                db.chatDao().updateAvatarUrl(chat.avatarUrl, chat.id)
            } catch (_: Exception) { /* best-effort cache update */ }
        }
        ApiResult.Success(chat)
    } else {
        ApiResult.Error(
            parseErrorMessage(response, ResourceStrings.getString(R.string.error_load_chat)),
            code = response.code()
        )
    }
} catch (e: Exception) {
    ChatRepository.actionableError(e)
}
