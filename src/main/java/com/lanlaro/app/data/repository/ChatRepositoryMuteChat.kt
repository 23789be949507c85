/*
 * Sends a mute request for a chat on the IO dispatcher and reports success only when the server
 * replies ok.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mute the chat for the given duration.
 */
suspend fun ChatRepository.muteChat(chatId: String, duration: Int): ApiResult<Unit> = withContext(Dispatchers.IO) {
    try {
        val resp = api.muteChat(chatId, com.lanlaro.app.data.model.MuteChatRequest(duration))
        if (resp.isSuccessful && resp.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            val ctx = com.lanlaro.app.MarsApplication.appContext
            // A failed reply goes through parseErrorMessage with a mute-specific fallback string
            // and keeps the HTTP code.
            ApiResult.Error(parseErrorMessage(resp, ctx.getString(R.string.error_mute_chat)), resp.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
