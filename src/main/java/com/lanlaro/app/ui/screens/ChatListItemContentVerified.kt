/*
 * Builds the same chat row as the plain list content, but also derives a verified flag per chat
 * from verifiedUserIds. Each call reads the Chat at the given index, passes it with every stored
 * callback to ChatListItemWithMenu, then draws a divider. All inputs arrive through the
 * constructor and are only read, and invoke can only be called inside a LazyItemScope.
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
 * Inlined content lambda for ChatListScreen's LazyColumn items{} call (verified path).
 */
internal class ChatListItemContentVerified(
    private val items: List<Chat>,
    private val onChatClick: (Chat) -> Unit,
    private val currentUserId: String,
    private val typingChats: Map<String, String?>,
    private val verifiedUserIds: Set<String>,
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
        // Throws IndexOutOfBoundsException if the index is outside items, so the item count given
        // to the lazy list must equal items.size.
        val chat = items[index]
        // isVerified and hasUnviewedStatus use the same test against different sets: the chat type
        // must be "direct" and otherUserId non-null and present. For example, a direct chat whose
        // other user appears only in statusUserIds gets isVerified false and hasUnviewedStatus
        // true.
        ChatListItemWithMenu(
            chat = chat,
            onClick = onChatClick,
            currentUserId = currentUserId,
            typingName = typingChats[chat.id],
            isVerified = chat.type == "direct" && chat.otherUserId != null && chat.otherUserId in verifiedUserIds,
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
        // The start padding of 78dp indents the divider, and the outline color is drawn at 0.3
        // alpha.
        HorizontalDivider(
            modifier = Modifier.padding(
                start = 78.dp
            ),
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
        )
    }
}
