/*
 * Collects every message of one chat by paging through the view model's repository, then turns
 * them into a JSON string with the chat name and a UTC export time. Progress and outcome go into
 * the view model's export state: Exporting at the start, then either Ready with the JSON and chat
 * name, or Error with a message.
 */
package com.lanlaro.app.viewmodel

import com.ai7talk.app.debug.R
import com.google.gson.Gson
import com.lanlaro.app.MarsApplication

class ExportChatAsJson(private val viewModel: ChatViewModel, private val chatId: String) {
    suspend operator fun invoke() {
        viewModel._exportState.value = ExportState.Exporting.INSTANCE
        try {
            val allMessages = mutableListOf<com.lanlaro.app.data.model.Message>()
            var cursor: String? = null
            var hasMore = true
            // Fetch pages of 30 until a short or empty page is returned
            while (hasMore) {
                val result = viewModel.repository.getMessages(chatId, cursor, 30)
                when (result) {
                    is com.lanlaro.app.data.repository.ApiResult.Success -> {
                        val page = result.data
                        if (page.isNotEmpty()) {
                            allMessages.addAll(page)
                            // The last message id becomes the cursor for the next request.
                            cursor = page.last().id
                            // Only a full page keeps the loop going: a page of 12 stops it, while
                            // a total of 60 messages needs a third request that comes back empty.
                            hasMore = page.size >= 30
                        } else {
                            hasMore = false
                        }
                    }
                    is com.lanlaro.app.data.repository.ApiResult.Error -> {
                        viewModel._exportState.value = ExportState.Error(result.message)
                        // Returning here drops any pages already collected and leaves the Error
                        // state.
                        return
                    }
                }
            }
            // A missing chat and an empty name both fall back to "chat".
            val chatName = viewModel._chatDetailState.value.chat?.name?.ifEmpty { "chat" } ?: "chat"
            // Each message map drops its null fields, so absent values are left out rather than
            // written as null.
            val exportData = mapOf(
                "chat_id" to chatId,
                "chat_name" to chatName,
                "exported_at" to java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US).also { it.timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date()),
                "message_count" to allMessages.size,
                "messages" to allMessages.map { msg ->
                    mapOf(
                        "id" to msg.id,
                        "sender_id" to msg.senderId,
                        "sender_name" to msg.senderName,
                        "content" to msg.content,
                        "type" to msg.type,
                        "created_at" to msg.createdAt,
                        "edited_at" to msg.updatedAt
                    ).filter { it.value != null }
                }
            )
            val json = Gson().toJson(exportData)
            viewModel._exportState.value = ExportState.Ready(json, chatName)
        } catch (e: Exception) {
            // Any exception ends in Error, using the localized export error when the exception has
            // no message.
            viewModel._exportState.value = ExportState.Error(e.message ?: MarsApplication.appContext.getString(R.string.error_export))
        }
    }
}
