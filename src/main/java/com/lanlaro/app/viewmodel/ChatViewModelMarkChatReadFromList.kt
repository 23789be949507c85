package com.lanlaro.app.viewmodel

import android.content.Context
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.markChatRead

/** Marks a chat read and clears its unread count in the chat list. */
internal suspend fun ChatViewModel.markChatReadFromList(chatId: String) {
    // Only tell the server when read receipts are enabled.
    val prefs = appContext?.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE)
    // Sends when there is no context, and the preference also defaults to true.
    if (prefs == null || prefs.getBoolean("read_receipts", true)) {
        repository.markChatRead(chatId)
    }
    // Advance our own read marker to the chat's last message.
    _chatListState.value.chats.firstOrNull { it.id == chatId }
        ?.lastMessage?.messageId?.let { advanceReadMarker(chatId, it) }
    // The local unread count is cleared whether or not the server call ran.
    _chatListState.update { s ->
        s.copy(chats = s.chats.map { if (it.id == chatId) it.copy(unreadCount = 0) else it })
    }
}
