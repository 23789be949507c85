/*
 * Searches messages with only a query and a limit, with no chat or topic filter. The results are
 * post-processed the same way as the in-chat search: ownership is set from the current user id,
 * and media content is parsed into a FileAttachment.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message

// ==================== Message Search ====================

suspend fun ChatRepository.searchMessages(query: String, limit: Int): ApiResult<List<Message>> {
    return try {
        val response = api.searchMessages(query, limit)
        if (response.isSuccessful && response.body()?.ok == true) {
            val currentUserId = ApiClient.getUserId()
            // The copy overwrites isMine and fileAttachment, so values sent by the server for
            // these fields are replaced. A non-media message always ends with a null attachment.
            val messages = (response.body()!!.data!!).messages.map { msg ->
                msg.copy(
                    isMine = msg.senderId == currentUserId,
                    fileAttachment = if (msg.type == "media") FileAttachment.fromJson(msg.content) else null
                )
            }
            ApiResult.Success(messages)
        } else {
            // A missing or non-ok body falls back to the localized search error together with the
            // HTTP code.
            ApiResult.Error(response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_search_messages)), response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
