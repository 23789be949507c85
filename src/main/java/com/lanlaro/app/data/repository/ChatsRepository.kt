/*
 * Forwards the chat-list, group-member and delivery-mark calls to ChatRepository's extension
 * functions. The import aliases make each call reach the top-level extension and not a member of
 * the same name, because Kotlin picks a member over an extension.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.repository.getChats as chatsRequest
import com.lanlaro.app.data.repository.getGroupMembers as groupMembersRequest
import com.lanlaro.app.data.repository.markChatDelivered as markChatDeliveredRequest

/** The chat-list calls behind ChatRepository's members, each through a fresh ChatRepository. */
object ChatsRepository {
    private val repo: ChatRepository get() = ChatRepository()

    suspend fun getChats() = repo.chatsRequest()

    suspend fun getGroupMembers(chatId: String) = repo.groupMembersRequest(chatId)

    suspend fun markChatDelivered(chatId: String) = repo.markChatDeliveredRequest(chatId)
}
