/*
 * Fetches a post's comments, optionally after a cursor, and returns the server data unchanged. A
 * non-ok response always yields the fixed localized comments error with the HTTP code, without
 * parsing a server message, and thrown exceptions go through actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.PostCommentsData

internal suspend fun ChatRepository.getPostComments(
	channelId: String,
	postId: String,
	after: String? = null
): ApiResult<PostCommentsData> {
	return try {
		val response = api.getPostComments(channelId, postId, after = after)
		val body = if (response.isSuccessful) response.body() else null
		if (body?.ok != true) {
			return ApiResult.Error(
				MarsApplication.getString(R.string.error_load_comments),
				response.code()
			)
		}
		val data = body.data!!
		ApiResult.Success(data)
	} catch (e: Exception) {
		ChatRepository.actionableError(e)
	}
}
