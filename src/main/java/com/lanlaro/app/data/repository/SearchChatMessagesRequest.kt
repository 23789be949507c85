/*
 * Searches messages inside one chat, optionally narrowed to a topic, and returns them ready for
 * display. Each result has isMine recomputed by comparing its sender with the id from
 * ApiClient.getUserId(). Media messages get a FileAttachment parsed from their content. Failures
 * become ApiResult.Error, and exceptions are turned into a result by actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message

// ==================== Search in Chat ====================

suspend fun ChatRepository.searchChatMessages(
    chatId: String,
    query: String,
    limit: Int,
    topicId: String?
): ApiResult<List<Message>> {
    return try {
        val response = api.searchChatMessages(chatId = chatId, query = query, limit = limit, topicId = topicId)
        if (response.isSuccessful && response.body()?.ok == true) {
            // This is read once before mapping, so every message is compared against the same id.
            val currentUserId = ApiClient.getUserId()
            // Both !! assume an ok body carries data, and if it does not, the NullPointerException
            // lands in the catch below.
            val messages = (response.body()!!.data!!).messages.map { msg ->
                msg.copy(
                    isMine = msg.senderId == currentUserId,
                    fileAttachment = if (msg.type == "media") FileAttachment.fromJson(msg.content) else null
                )
            }
            ApiResult.Success(messages)
        } else {
            // The server's message is preferred, with parseErrorMessage and a localized default as
            // fallback.
            ApiResult.Error(response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_search_in_chat)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
