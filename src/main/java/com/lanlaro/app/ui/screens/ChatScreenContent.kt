package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.GroupMember
import com.lanlaro.app.ui.components.PremiumBadge
import com.lanlaro.app.ui.components.isPremiumTier
import com.lanlaro.app.ui.theme.SuccessGreen

private class ChatScreenContent(
    private val chat: Chat?,
    private val onProfileClick: () -> Unit,
    private val context: Context,
    private val typingUser: String?,
    private val isChannel: Boolean,
    private val channelDetails: ChannelDetails?,
    private val isGroupChat: Boolean,
    private val groupMembers: List<GroupMember>,
    private val otherUserTier: String?,
    private val isContactVerified: Boolean
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Last known non-blank values, shown while the chat is reloading
        val cachedChatName = rememberSaveable { mutableStateOf("") }
        val cachedChatId = rememberSaveable { mutableStateOf("") }
        val cachedChatAvatar = rememberSaveable { mutableStateOf<String?>(null) }
        // Keyed on the three fields so the cache refreshes whenever any of them changes; blank or
        // null values never overwrite it, so a reload that briefly yields an empty chat keeps the
        // last good name, id and avatar.
        LaunchedEffect(chat?.id, chat?.name, chat?.avatarUrl) {
            if (chat != null) {
                if (!chat.name.isNullOrBlank()) cachedChatName.value = chat.name
                if (!chat.id.isNullOrBlank()) cachedChatId.value = chat.id
                if (!chat.avatarUrl.isNullOrBlank()) cachedChatAvatar.value = chat.avatarUrl
            }
        }
        // A non-blank live value always wins; the cache only fills gaps, and the result is an
        // empty string if no non-blank name has been seen yet. The live value is used directly
        // because the effect writes the cache only after composition.
        val displayName = chat?.name?.takeIf { it.isNotBlank() } ?: cachedChatName.value
        val displayId = chat?.id?.takeIf { it.isNotBlank() } ?: cachedChatId.value
        val displayAvatar = chat?.avatarUrl?.takeIf { it.isNotBlank() } ?: cachedChatAvatar.value
        val hasName = displayName.isNotBlank()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {
                    // The semantics block is not composable, so stringResource cannot be called
                    // here and the string comes from the Context.
                    contentDescription = context.getString(R.string.acc_open_chat_info)
                    role = Role.Button
                }
                .clickable(onClick = onProfileClick)
                .padding(start = 4.dp, end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar and its gap are left out while no name is known.
            if (hasName) {
                Avatar(name = displayName, size = 40.dp, chatId = displayId, avatarUrl = displayAvatar)
                Spacer(modifier = Modifier.width(12.dp))
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = displayName,
                        modifier = Modifier.weight(1f, fill = false),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The premium badge and the verified icon appear only for direct chats.
                    if (chat?.type == "direct" && isPremiumTier(otherUserTier)) {
                        Spacer(modifier = Modifier.width(6.dp))
                        PremiumBadge(otherUserTier, false)
                    }
                    if (isContactVerified && chat?.type == "direct") {
                        Spacer(modifier = Modifier.width(5.dp))
                        Icon(
                            Icons.Default.VerifiedUser,
                            contentDescription = stringResource(R.string.label_contact_verified),
                            modifier = Modifier.size(16.dp),
                            tint = SuccessGreen
                        )
                    }
                }
                // During a reload with no chat, only the name row is shown and the status line is
                // left out.
                if (chat != null) {
                    // Precedence is typing, then channel, then direct, then group. The group
                    // branch appends the online count only when it is above zero, e.g. 12 members
                    // with 3 online gives the members text, then ", 3 " and the online label.
                    val statusText = typingUser?.let { "$it ${stringResource(R.string.msg_is_typing)}" }
                        ?: if (isChannel) {
                            // A subscriber count from channelDetails takes priority over the
                            // chat's member count. The count goes in twice: once to pick the
                            // plural form and once as the format argument.
                            val count = channelDetails?.subscriberCount ?: chat.memberCount
                            pluralStringResource(R.plurals.subscribers_count, count, count)
                        } else if (chat.type == "direct") {
                            formatLastSeenStatus(chat.lastSeenAt, chat.isOnline)
                        } else {
                            val membersStr = pluralStringResource(R.plurals.members_count, chat.memberCount, chat.memberCount)
                            if (chat.onlineMembersCount > 0) "$membersStr, ${chat.onlineMembersCount} ${stringResource(R.string.label_online)}" else membersStr
                        }
                    // Follows the same precedence as the text: typing first, then green only for
                    // an online direct chat.
                    val statusColor = if (typingUser != null) {
                        MaterialTheme.colorScheme.outlineVariant
                    } else if (chat.type == "direct" && chat.isOnline) {
                        SuccessGreen
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    // The typing row builds its own text next to the dots, so the statusText
                    // computed above is not shown in this branch.
                    if (typingUser != null) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            val infiniteTransition = rememberInfiniteTransition(label = "typing")
                            // Each dot fades between 0.3 and 1 over 500 ms and reverses. The start
                            // offsets of 0, 150 and 300 ms make the dots pulse in sequence.
                            repeat(3) { dotIndex ->
                                val alpha by infiniteTransition.animateFloat(
                                    initialValue = 0.3f,
                                    targetValue = 1f,
                                    animationSpec = infiniteRepeatable(
                                        animation = androidx.compose.animation.core.tween(
                                            durationMillis = 500,
                                            delayMillis = dotIndex * 150
                                        ),
                                        repeatMode = androidx.compose.animation.core.RepeatMode.Reverse
                                    ),
                                    label = "typingDot_$dotIndex"
                                )
                                Box(
                                    modifier = Modifier
                                        .padding(horizontal = 1.dp)
                                        .size(5.dp)
                                        .graphicsLayer { this.alpha = alpha }
                                        .clip(CircleShape)
                                        .background(statusColor)
                                )
                            }
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = "$typingUser ${stringResource(R.string.msg_is_typing)}",
                                color = statusColor,
                                fontSize = 13.sp,
                                fontStyle = androidx.compose.ui.text.font.FontStyle.Italic,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    } else if (isGroupChat && groupMembers.size >= 2) {
                        // The avatar strip appears only when there are at least two members;
                        // smaller groups fall through to the plain status text.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Negative spacing overlaps neighbouring avatars by 6 dp.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy((-6).dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // At most four member avatars are drawn. A blank display name
                                // falls back to the username.
                                groupMembers.take(4).forEach { member ->
                                    val memberName = member.displayName.ifBlank { member.username }
                                    // A border in the background colour separates each avatar from
                                    // the one it overlaps.
                                    Avatar(
                                        name = memberName,
                                        size = 18.dp,
                                        chatId = member.userId,
                                        avatarUrl = member.avatarUrl,
                                        modifier = Modifier
                                            .border(1.5.dp, MaterialTheme.colorScheme.background, CircleShape)
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(
                                text = statusText,
                                color = statusColor,
                                fontSize = 13.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    } else {
                        Text(
                            text = statusText,
                            color = statusColor,
                            fontSize = 13.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
