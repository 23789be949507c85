/*
 * Loads the pinned messages of a chat and returns only the pin list; a non-ok response becomes an
 * Error with the parsed server message or a localized default, and any thrown exception, including
 * a missing payload, goes through actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.PinnedMessageInfo

internal suspend fun ChatRepository.getPinnedMessages(
	chatId: String
): ApiResult<List<PinnedMessageInfo>> {
	return try {
		val response = api.getPinnedMessages(chatId)
		val body = if (response.isSuccessful) response.body() else null
		if (body?.ok != true) {
			val errorMsg = parseErrorMessage(
				response,
				MarsApplication.getString(R.string.error_load_pinned_messages)
			)
			return ApiResult.Error(errorMsg, response.code())
		}
		val data = body.data!!
		ApiResult.Success(data.pins)
	} catch (e: Exception) {
		ChatRepository.actionableError(e)
	}
}
