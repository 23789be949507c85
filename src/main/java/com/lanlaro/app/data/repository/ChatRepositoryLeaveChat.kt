package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Leave a chat (group/channel). Removes it on the server and wipes it from the local cache.
 */
suspend fun ChatRepository.leaveChat(chatId: String): ApiResult<Unit> {
    return try {
        val response = api.leaveChat(chatId)
        if (!response.isSuccessful || response.body()?.ok != true) {
            val errMsg = parseErrorMessage(response, MarsApplication.getString(R.string.error_leave_chat))
            return ApiResult.Error(errMsg, code = response.code())
        }
        // The cache is wiped only after the server confirms the leave; on failure the cached chat
        // stays.
        wipeChatFromCache(chatId)
        ApiResult.Success(Unit)
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
