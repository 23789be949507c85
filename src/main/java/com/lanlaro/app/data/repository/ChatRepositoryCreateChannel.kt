/*
 * Builds a channel-creation request from the caller's fields, posts it, and maps the reply into
 * ApiResult. Success needs both an HTTP success status and ok true in the body.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.CreateChannelRequest

/**
 * Create a channel; on success returns the server's channel details. A null data with ok true throws and
 * is caught below.
 */
suspend fun ChatRepository.createChannel(
    name: String,
    description: String,
    inviteLink: String,
    isPublic: Boolean,
    avatarUrl: String,
): ApiResult<ChannelDetails> {
    return try {
        // Fields are passed through unchanged, with no trimming or validation here, so empty
        // strings reach the server as given.
        val response = api.createChannel(
            CreateChannelRequest(
                name = name,
                description = description,
                inviteLink = inviteLink,
                isPublic = isPublic,
                avatarUrl = avatarUrl,
            )
        )
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            // The server's own error message is preferred. Only without it does parseErrorMessage
            // run with the localized fallback, or the English literal when the app context is
            // null.
            val msg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.appContext?.getString(R.string.error_create_channel) ?: "Failed to create channel")
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
