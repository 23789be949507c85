/*
 * Runs a paged search through the API, rewrites each returned message, and wraps the data in
 * Success; any exception becomes an actionable error.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.FileAttachment

/**
 * Unified search. Found messages are marked as own and get their media attachment parsed.
 */
suspend fun ChatRepository.unifiedSearch(query: String, limit: Int, offset: Int): ApiResult<com.lanlaro.app.data.model.UnifiedSearchData> {
    return try {
        val response = api.unifiedSearch(query, limit, offset)
        if (response.isSuccessful && response.body()?.ok == true) {
            // With ok true but data null, the !! throws and the catch returns an actionable error.
            val data = response.body()!!.data!!
            val myUserId = ApiClient.userId
            // isMine holds only when senderId equals ApiClient.userId; fileAttachment is parsed
            // from content for "media" and cleared for all other types.
            val messagesFixed = data.messages.map { msg ->
                msg.copy(
                    isMine = msg.senderId == myUserId,
                    fileAttachment = if (msg.type == "media") FileAttachment.fromJson(msg.content) else null
                )
            }
            ApiResult.Success(data.copy(messages = messagesFixed))
        } else {
            val msg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.getString(R.string.error_search_failed))
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) { ChatRepository.actionableError(e) }
}
