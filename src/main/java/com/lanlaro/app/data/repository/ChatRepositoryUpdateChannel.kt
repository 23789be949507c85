/*
 * Updates a channel's name, description and username through the API and returns the server's
 * ChannelDetails on success, or an Error on failure.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.updateChannel(
    name: String,
    description: String?,
    username: String?,
    channelId: String
): ApiResult<com.lanlaro.app.data.model.ChannelDetails> = try {
    // Name is always sent; description and username are added only when they are non-null, so a
    // null leaves that key out of the map.
    val params = mutableMapOf<String, String>("name" to name)
    if (description != null) params["description"] = description
    // Only username is trimmed, so " chan " is sent as "chan".
    if (username != null) params["username"] = username.trim()
    val resp = api.updateChannel(channelId, params)
    val body = if (resp.isSuccessful) resp.body() else null
    if (body != null && body.ok) {
        // If ok is true but data is null, checkNotNull throws IllegalStateException, which the
        // catch passes to actionableError.
        ApiResult.Success(checkNotNull(checkNotNull(resp.body()).data))
    } else ApiResult.Error(
        resp.body()?.error?.message
            ?: parseErrorMessage(resp, MarsApplication.appContext.getString(R.string.error_update_channel)),
        resp.code()
    )
} catch (e: Exception) {
    ChatRepository.actionableError(e)
}
