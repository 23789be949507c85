/*
 * Posts a text comment on a post in a channel and maps the reply to ApiResult, with any thrown
 * exception converted by ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.CreateCommentRequest

internal suspend fun ChatRepository.createComment(channelId: String, postId: String, content: String): ApiResult<com.lanlaro.app.data.model.Comment> =
        try {
            val response = api.createComment(channelId, postId, CreateCommentRequest(content))
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!)
            } else {
                // A blank server message is skipped as well. Unlike the other create calls in this
                // document, parseErrorMessage is never consulted here.
                val msg = response.body()?.error?.message?.takeIf { it.isNotBlank() }
                    ?: MarsApplication.appContext.getString(R.string.error_post_comment)
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) { ChatRepository.actionableError(e) }
