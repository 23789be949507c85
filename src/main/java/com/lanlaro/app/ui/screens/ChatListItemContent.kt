/*
 * Renders one chat row of a lazy list by index: it takes the Chat at that position, hands it to
 * ChatListItemWithMenu with the held callbacks and flags derived per chat, then draws a faint
 * divider under it. The constructor values are only read here, and invoke is an extension on
 * LazyItemScope, so it runs only inside a lazy item block.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanlaro.app.data.model.Chat

/**
 * Inlined content lambda for ChatListScreen's non-verified LazyColumn items{} call.
 */
internal class ChatListItemContent(
    private val items: List<Chat>,
    private val onChatClick: (Chat) -> Unit,
    private val currentUserId: String,
    private val typingChats: Map<String, String?>,
    private val statusUserIds: Set<String>,
    private val onStatusClick: () -> Unit,
    private val onMuteChat: (Chat, Int) -> Unit,
    private val onUnmuteChat: (Chat) -> Unit,
    private val onPinChat: (Chat) -> Unit,
    private val onUnpinChat: (Chat) -> Unit,
    private val onArchiveChat: (Chat) -> Unit,
    private val onUnarchiveChat: (Chat) -> Unit,
    private val onDeleteChat: (Chat) -> Unit,
    private val onMarkAsRead: (Chat) -> Unit,
    private val onLeaveChat: (Chat) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException, so the lazy
        // list's item count has to match items.size.
        val chat = items[index]
        // typingName is null when typingChats has no entry for the chat id or maps it to null;
        // hasUnviewedStatus needs a direct chat whose otherUserId is in statusUserIds, so a group
        // chat stays false.
        ChatListItemWithMenu(
            chat = chat,
            onClick = onChatClick,
            currentUserId = currentUserId,
            typingName = typingChats[chat.id],
            hasUnviewedStatus = chat.type == "direct" && chat.otherUserId != null && chat.otherUserId in statusUserIds,
            onStatusClick = onStatusClick,
            onMuteChat = onMuteChat,
            onUnmuteChat = onUnmuteChat,
            onPinChat = onPinChat,
            onUnpinChat = onUnpinChat,
            onArchiveChat = onArchiveChat,
            onUnarchiveChat = onUnarchiveChat,
            onDeleteChat = onDeleteChat,
            onMarkAsRead = onMarkAsRead,
            onLeaveChat = onLeaveChat
        )
        // The divider is indented 78dp from the start and drawn in the outline color at 30%
        // opacity.
        HorizontalDivider(
            modifier = Modifier.padding(
                start = 78.dp
            ),
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
        )
    }
}
