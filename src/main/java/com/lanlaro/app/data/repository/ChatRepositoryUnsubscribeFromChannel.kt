/*
 * Unsubscribes from a channel through the API and, on success, removes that channel from the local
 * chat cache before returning Success(Unit).
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.unsubscribeFromChannel(channelId: String): ApiResult<Unit> = try {
    val resp = api.unsubscribeFromChannel(channelId)
    val body = if (resp.isSuccessful) resp.body() else null
    if (body != null && body.ok) {
        // The cache is wiped only after the server confirms ok, so a failed unsubscribe leaves
        // cached data untouched.
        wipeChatFromCache(channelId)
        ApiResult.Success(Unit)
    } else ApiResult.Error(
        parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_unsubscribe)),
        resp.code()
    )
} catch (e: Exception) {
    ChatRepository.actionableError(e)
}
