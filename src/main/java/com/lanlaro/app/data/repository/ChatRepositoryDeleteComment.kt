/*
 * Sends a delete for one comment on a channel post and maps the response, or any thrown exception,
 * into an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * Deletes a comment from a channel post.
 */
suspend fun ChatRepository.deleteComment(
    channelId: String,
    postId: String,
    commentId: String,
): ApiResult<Unit> =
    try {
        val response = api.deleteComment(channelId, postId, commentId)
        // A 2xx response whose body is missing or whose ok is not true still counts as a failure.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(MarsApplication.appContext.getString(R.string.error_delete_comment))
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
