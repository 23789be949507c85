/*
 * Background version of refreshChats: it sets no isRefreshing flag, ignores errors and applies
 * local read markers before merging. A chat whose marker matches its last message id, or that has
 * no last message, is shown with zero unread. The merged list is sorted pinned first, then unread,
 * then newest.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun ChatViewModel.refreshChatsSilently() {
    viewModelScope.launch {
        when (val result = repository.getChats()) {
            is com.lanlaro.app.data.repository.ApiResult.Success -> {
                val chats = result.data.map { chat ->
                    val readMarker = readMarkers[chat.id]
                    val lastMsgId = chat.lastMessage?.messageId
                    // Example: with marker m5, a last message of m5 sets unreadCount to 0. A newer
                    // last message, m6, means new traffic arrived, so the server count is kept and
                    // the marker is removed.
                    if (readMarker != null && (lastMsgId == null || lastMsgId == readMarker)) {
                        chat.copy(unreadCount = 0)
                    } else {
                        if (readMarker != null) readMarkers.remove(chat.id)
                        chat
                    }
                }
                _chatListState.update { current ->
                    when {
                        // An empty server list never wipes a non-empty local list.
                        chats.isEmpty() && current.chats.isNotEmpty() ->
                            current.copy(error = null)
                        else -> {
                            // Same as refreshChats: keep locally archived chats missing from the server list.
                            val serverIds = chats.map { it.id }.toHashSet()
                            val archivedLocally = current.chats.filter { it.isArchived && it.id !in serverIds }
                            // Diagnostic for silent chat-list refresh writes.
                            ChatViewModel.diagChatListWrite(
                                tag = "refreshChatsSilently",
                                beforeSize = current.chats.size,
                                afterSize = chats.size + archivedLocally.size,
                                serverResponseEmpty = chats.isEmpty()
                            )
                            // Null sentAt values sort last under descending order, so chats
                            // without a last message sink within their group. The prepended
                            // archivedLocally chats are placed by the same three keys rather than
                            // staying at the top.
                            current.copy(chats = (archivedLocally + chats).sortedWith(
                                compareByDescending<com.lanlaro.app.data.model.Chat> { it.isPinned }
                                    .thenByDescending { it.unreadCount > 0 }   // unread chats float up
                                    .thenByDescending { it.lastMessage?.sentAt }   // then by recency
                            ), error = null)
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
