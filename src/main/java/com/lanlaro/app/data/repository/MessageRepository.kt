/*
 * Adapts argument order and names for ChatRepository's message extensions: here the paging calls
 * take the cursor before the limit, while several extensions take the limit first. sendMessage
 * maps its parameters onto named arguments, and the aliases keep member functions of the same name
 * from being chosen.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.getCachedMessagesInstant as cachedMessagesRequest
import com.lanlaro.app.data.repository.getMessageReplies as messageRepliesRequest
import com.lanlaro.app.data.repository.getMessagesPage as messagesPageRequest
import com.lanlaro.app.data.repository.getSavedMessages as savedMessagesRequest
import com.lanlaro.app.data.repository.getScheduledMessages as scheduledMessagesRequest
import com.lanlaro.app.data.repository.replaceOptimisticMessage as replaceOptimisticRow
import com.lanlaro.app.data.repository.sendMessage as sendMessageRequest

/**
 * The message calls that ChatRepository's members run on Dispatchers.IO. Each call goes through a
 * fresh ChatRepository, so it reaches the server and account current at that moment.
 */
object MessageRepository {
    private val repo: ChatRepository get() = ChatRepository()

    /**
     * Goes straight to getMessagesResult, with no alias, and passes null as its fourth argument.
     */
    suspend fun getMessages(chatId: String, before: String?, limit: Int) =
        repo.getMessagesResult(chatId, before, limit, null)

    /**
     * The middle argument is always null here; the limit may be null as well.
     */
    suspend fun getCachedMessagesInstant(chatId: String, limit: Int?) =
        repo.cachedMessagesRequest(chatId, null, limit)

    suspend fun getMessagesPage(chatId: String, before: String?, limit: Int) =
        repo.messagesPageRequest(chatId, before, limit)

    /**
     * The extension takes the limit before the cursor, so the two are swapped here.
     */
    suspend fun getMessageReplies(messageId: String, before: String?, limit: Int) =
        repo.messageRepliesRequest(messageId, limit, before)

    /**
     * Saved and scheduled messages take the limit first, as their extensions do.
     */
    suspend fun getSavedMessages(limit: Int, before: String?) = repo.savedMessagesRequest(limit, before)

    suspend fun getScheduledMessages(limit: Int, before: String?) = repo.scheduledMessagesRequest(limit, before)

    /**
     * The extension takes the optimistic id first and then the confirmed message, the reverse of
     * this signature.
     */
    suspend fun replaceOptimisticMessage(message: Message, optimisticId: String) =
        repo.replaceOptimisticRow(optimisticId, message)

    /**
     * peerId and chatType are sent as empty strings, and replyTo becomes replyToId; named
     * arguments keep the mapping right whatever order the extension declares. postAsGroup defaults
     * to false.
     */
    suspend fun sendMessage(
        chatId: String,
        content: String,
        topicId: String?,
        replyTo: String?,
        contentType: String?,
        scheduledAt: String?,
        silent: Boolean,
        clientMessageId: String?,
        postAsGroup: Boolean = false
    ): ApiResult<Message> = repo.sendMessageRequest(
        postAsGroup = postAsGroup, peerId = "", chatType = "", content = content, replyToId = replyTo,
        scheduledAt = scheduledAt, clientMsgId = clientMessageId, chatId = chatId,
        topicId = topicId, contentType = contentType, silent = silent
    )
}
