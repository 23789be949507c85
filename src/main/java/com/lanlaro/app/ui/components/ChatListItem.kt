package com.lanlaro.app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.repository.EncryptionRepository

/**
 * One row of the chat list: avatar, name, the last message (or who is typing, or the draft), its
 * time and the unread count. The status ring on the avatar opens the statuses when tapped.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatListItem(
    chat: Chat,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    currentUserId: String? = null,
    typingName: String? = null,
    isVerified: Boolean = false,
    hasUnviewedStatus: Boolean = false,
    onStatusClick: () -> Unit = {},
) {
    val last = chat.lastMessage
    // A typing user wins over a draft, and a draft over the last message.
    val preview = when {
        typingName != null -> "$typingName…"
        !chat.draft?.content.isNullOrBlank() -> chat.draft?.content.orEmpty()
        last != null -> {
            val text = EncryptionRepository.previewFor(last.messageId, last.textPreview).orEmpty()
            // Group rows name the sender; the user's own messages and direct chats don't.
            if (chat.type != "direct" && last.senderId != currentUserId && !last.senderName.isNullOrBlank()) "${last.senderName}: $text" else text
        }
        else -> ""
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = if (hasUnviewedStatus) Modifier.clickable(onClick = onStatusClick) else Modifier,
        ) {
            Avatar(
                name = chat.name,
                size = 52.dp,
                isOnline = chat.type == "direct" && chat.isOnline,
                userId = chat.otherUserId ?: chat.id,
                avatarUrl = chat.avatarUrl,
                showOnlineRing = hasUnviewedStatus,
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = chat.name,
                    modifier = Modifier.weight(1f, fill = false),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.onBackground,
                )
                if (isVerified) {
                    Icon(
                        Icons.Filled.Verified,
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp).size(16.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
                if (chat.isMuted) {
                    Icon(
                        Icons.Filled.Notifications,
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp).size(14.dp),
                        tint = MaterialTheme.colorScheme.outlineVariant,
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = last?.sentAt?.let { formatGridTime(it) }.orEmpty(),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                Text(
                    text = preview,
                    modifier = Modifier.weight(1f),
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = if (typingName != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
                if (chat.isPinned) {
                    Icon(
                        Icons.Filled.Star,
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp).size(14.dp),
                        tint = MaterialTheme.colorScheme.outlineVariant,
                    )
                }
                if (chat.unreadCount > 0) {
                    Box(
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .background(
                                if (chat.isMuted) MaterialTheme.colorScheme.outlineVariant else MaterialTheme.colorScheme.primary,
                                CircleShape,
                            )
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = if (chat.unreadCount > 999) "999+" else chat.unreadCount.toString(),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
