/*
 * Builds the top bar of a chat screen, which takes one of three forms: a bulk-selection bar, an
 * in-chat search bar with a filter row under it, or the normal bar with a chat header and action
 * buttons. The header goes through ChatHeader, which keeps a remembered ChatScreenContent object
 * and invokes it. That object caches the last non-blank name, id and avatar so the title survives
 * a reload, then draws the avatar, name, badges and a status line. Dialog and menu flags arrive as
 * MutableState holders and are handed down unchanged, so the child composables and the caller read
 * and write the same flags.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ClipboardManager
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
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.ui.components.PremiumBadge
import com.lanlaro.app.ui.components.isPremiumTier
import com.lanlaro.app.ui.theme.SuccessGreen

/**
 * A composable function object that holds every input of the chat header as fields. ChatHeader
 * builds it and calls it like a lambda. Its invoke reads only these fields plus saved cache state,
 * so a new instance has to be created whenever an input changes.
 */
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
    /**
     * Draws the header row. The status line uses the first case that applies: a typing user, then
     * the subscriber count for channels, then last-seen text for direct chats, then member and
     * online counts for any other chat.
     */
    @Composable
    override operator fun invoke() {
        // Last known non-blank values, shown while the chat is reloading
        val cachedChatName = rememberSaveable { mutableStateOf("") }
        // The id and avatar caches follow the same pattern as the name. rememberSaveable keeps all
        // three when the saved instance state is restored, not only across recompositions.
        val cachedChatId = rememberSaveable { mutableStateOf("") }
        // Typed as nullable so the cache starts empty. The cache is only ever filled with a
        // non-blank URL.
        val cachedChatAvatar = rememberSaveable { mutableStateOf<String?>(null) }
        // Runs again when the id, name or avatar changes. Blank or null values never overwrite the
        // cache. For example, if "Ana" is cached and the chat briefly reloads with a blank name,
        // the cache still holds "Ana". The effect runs after composition, so the display values
        // below also read the live chat first.
        LaunchedEffect(chat?.id, chat?.name, chat?.avatarUrl) {
            if (chat != null) {
                if (!chat.name.isNullOrBlank()) cachedChatName.value = chat.name
                if (!chat.id.isNullOrBlank()) cachedChatId.value = chat.id
                if (!chat.avatarUrl.isNullOrBlank()) cachedChatAvatar.value = chat.avatarUrl
            }
        }
        // A non-blank live value wins, and the cached value is the fallback. Example: chat is null
        // during a reload and the cache holds "Ana", so displayName is "Ana". With neither one
        // set, it is the empty string.
        val displayName = chat?.name?.takeIf { it.isNotBlank() } ?: cachedChatName.value
        val displayId = chat?.id?.takeIf { it.isNotBlank() } ?: cachedChatId.value
        val displayAvatar = chat?.avatarUrl?.takeIf { it.isNotBlank() } ?: cachedChatAvatar.value
        // Gates the avatar and its spacer. Before any name is known, the row shows only the
        // (empty) name text and, if chat exists, the status line.
        val hasName = displayName.isNotBlank()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {
                    contentDescription = context.getString(R.string.acc_open_chat_info)
                    role = Role.Button
                }
                .clickable(onClick = onProfileClick)
                .padding(start = 4.dp, end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (hasName) {
                // A null avatar URL becomes an empty string, because Avatar is given a non-null
                // value here.
                Avatar(name = displayName, size = 40.dp, userId = displayId, avatarUrl = displayAvatar ?: "")
                Spacer(modifier = Modifier.width(12.dp))
            }
            // weight(1f) gives the text column all the width left after the avatar.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // fill = false lets a long name shrink and end in an ellipsis, so the badge
                    // and verified icon after it stay visible. A short name does not stretch to
                    // fill the row.
                    Text(
                        text = displayName,
                        modifier = Modifier.weight(1f, fill = false),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The premium badge is shown only in direct chats. A null tier is passed as
                    // "free", and isPremiumTier decides whether that tier qualifies.
                    if (chat?.type == "direct" && isPremiumTier(otherUserTier ?: "free")) {
                        Spacer(modifier = Modifier.width(6.dp))
                        PremiumBadge(otherUserTier ?: "free", false)
                    }
                    // The verified icon likewise appears only for direct chats, next to any
                    // premium badge.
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
                // With no chat object there is no status line, only the cached name and avatar.
                if (chat != null) {
                    // For a channel, the count comes from channelDetails.subscriberCount when
                    // details are present, otherwise from chat.memberCount. The same count both
                    // picks the plural form and fills it in. For a group with memberCount 12 and
                    // onlineMembersCount 3, the text is the plural members string, then ", 3 " and
                    // the online label. With 0 online, the suffix is left out.
                    val statusText = typingUser?.let { "$it ${stringResource(R.string.msg_is_typing)}" }
                        ?: if (isChannel) {
                            val count = channelDetails?.subscriberCount ?: chat.memberCount
                            pluralStringResource(R.plurals.subscribers_count, count, count)
                        } else if (chat.type == "direct") {
                            formatLastSeenStatus(chat.lastSeenAt, chat.isOnline)
                        } else {
                            val membersStr = pluralStringResource(R.plurals.members_count, chat.memberCount, chat.memberCount)
                            if (chat.onlineMembersCount > 0) "$membersStr, ${chat.onlineMembersCount} ${stringResource(R.string.label_online)}" else membersStr
                        }
                    // The color follows the same order as the text. Typing gets outlineVariant, an
                    // online direct peer gets green, and everything else gets onSurfaceVariant.
                    val statusColor = if (typingUser != null) {
                        MaterialTheme.colorScheme.outlineVariant
                    } else if (chat.type == "direct" && chat.isOnline) {
                        SuccessGreen
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    // Each of the three layouts takes the first matching case: typing, then a
                    // group with a member strip, then plain text.
                    if (typingUser != null) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // One infinite transition drives all three dots, so they share a
                            // single clock.
                            val infiniteTransition = rememberInfiniteTransition(label = "typing")
                            // Each dot fades from 0.3 to 1 alpha over 500 ms and then reverses.
                            // The delay of dotIndex * 150 gives 0, 150 and 300 ms, so the dots
                            // pulse one after another.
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
                                // The dots are filled with statusColor, so they match the typing
                                // text.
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
                            // The typing text is built here from typingUser and the resource
                            // string, in the same format as the first case of statusText.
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
                        // The member strip appears only in group chats with at least two members
                        // and only while nobody is typing. A channel can reach this branch if
                        // isGroupChat is also true, and then shows its subscriber text beside the
                        // avatars.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy((-6).dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Only the first four members are drawn, in list order, whatever
                                // the size of the list.
                                groupMembers.take(4).forEach { member ->
                                    val memberName = member.displayName.ifBlank { member.username }
                                    Avatar(
                                        name = memberName,
                                        size = 18.dp,
                                        userId = member.userId,
                                        avatarUrl = member.avatarUrl ?: "",
                                        modifier = Modifier
                                            .border(1.5.dp, MaterialTheme.colorScheme.background, CircleShape)
                                    )
                                }
                            }
                            // The gap keeps the status text clear of the last avatar.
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
                        // This covers channels, direct chats and groups with fewer than two known
                        // members.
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

/** The header of the top bar: the chat's avatar, name and status line ([ChatScreenContent]). */
@Composable
internal fun ChatHeader(
    chat: Chat?, onProfileClick: () -> Unit, context: Context, typingUser: String?, isChannel: Boolean,
    channelDetails: ChannelDetails?, isGroup: Boolean, groupMembers: List<GroupMember>, otherUserTier: String?,
    isContactVerified: Boolean
) {
    // The ChatScreenContent object is rebuilt only when one of these keys changes. Otherwise the
    // remembered instance is invoked again, and since its fields are fixed at construction, it
    // keeps the values captured when it was built.
    remember(chat, onProfileClick, typingUser, isChannel, channelDetails, isGroup, groupMembers, otherUserTier, isContactVerified) {
        ChatScreenContent(
            chat, onProfileClick, context, typingUser, isChannel, channelDetails, isGroup, groupMembers,
            otherUserTier, isContactVerified
        )
    }()
}

/**
 * Chooses the top bar from two flags in a fixed order: selection mode wins over in-chat search,
 * and search wins over the normal header. Only one of the three bars is composed at a time, and
 * the callbacks and MutableState flags for the other modes go unused in that pass.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChatScreenContent(
    isSelectionMode: Boolean,
    inChatSearchActive: Boolean,
    selectedMessageIds: Set<String>,
    onExitSelectionMode: () -> Unit,
    onBulkForward: () -> Unit,
    showBulkDeleteDialog: MutableState<Boolean>,
    isBulkDeleting: Boolean,
    messages: List<Any>,
    clipboardManager: ClipboardManager,
    isGroupChat: Boolean,
    inChatSearchFilterDate: String,
    inChatSearchFilterSenderId: String,
    inChatSearchFilterSenderName: String,
    inChatSearchMembers: List<Any>,
    onInChatSearchDateChanged: (String) -> Unit,
    onInChatSearchSenderChanged: (String, String) -> Unit,
    onClearInChatSearchFilters: () -> Unit,
    inChatSearchQuery: String,
    onInChatSearchQueryChanged: (String) -> Unit,
    onCloseInChatSearch: () -> Unit,
    inChatSearching: Boolean,
    inChatSearchTotalResults: Int,
    inChatSearchCurrentIndex: Int,
    onInChatSearchNavigate: (Int) -> Unit,
    chat: Chat?,
    onProfileClick: () -> Unit,
    context: Context,
    typingUser: String?,
    isChannel: Boolean,
    channelDetails: ChannelDetails?,
    groupMembers: List<GroupMember>,
    otherUserTier: String?,
    isContactVerified: Boolean,
    onBack: () -> Unit,
    onOpenInChatSearch: () -> Unit,
    onVoiceCall: () -> Unit,
    showOverflowMenu: MutableState<Boolean>,
    onToggleMute: () -> Unit,
    onVideoCall: () -> Unit,
    onToggleDmAes: (Boolean, Boolean) -> Unit,
    dmAesEnabled: Boolean,
    showDmAesDialog: MutableState<Boolean>,
    onSharedMedia: () -> Unit,
    onClearHistory: () -> Unit,
    canClearHistory: Boolean,
    showClearHistoryDialog: MutableState<Boolean>,
    onAutoDeleteChanged: (Int) -> Unit,
    showAutoDeleteDialog: MutableState<Boolean>,
    onExportChat: () -> Unit,
    onDeleteChat: () -> Unit,
    showDeleteChatDialog: MutableState<Boolean>,
    isChannelSubscribed: Boolean,
    onChannelSubscribe: () -> Unit,
    canPostInChannel: Boolean,
    onChannelUnsubscribe: () -> Unit,
    isChatMuted: Boolean,
    onReportChat: (() -> Unit)? = null
) {
    if (isSelectionMode) {
        // The selection bar slides in from half its own height above over 220 ms while fading in
        // over 200 ms. The exit slides up over 180 ms with a 160 ms fade.
        AnimatedVisibility(
            visible = true,
            enter = slideInVertically(animationSpec = tween(220)) { fullHeight -> -fullHeight / 2 } +
                    fadeIn(animationSpec = tween(200)),
            exit = slideOutVertically(animationSpec = tween(180)) { fullHeight -> -fullHeight / 2 } +
                    fadeOut(animationSpec = tween(160))
        ) {
            // The count shown is the number of distinct selected ids. The delete-dialog flag is
            // shared with the caller, so either side can open or close the dialog.
            BulkSelectionBar(
                count = selectedMessageIds.size,
                onClose = onExitSelectionMode,
                onForward = onBulkForward,
                showBulkDeleteDialog = showBulkDeleteDialog,
                isBulkDeleting = isBulkDeleting,
                messages = messages,
                clipboardManager = clipboardManager
            )
        }
    } else if (inChatSearchActive) {
        // The Column stacks the search bar above the filter row so both replace the normal bar
        // together.
        Column {
            // The search bar uses the same surfaceVariant container color as the normal bar, so
            // switching modes does not change the background.
            TopAppBar(
                title = {
                    InChatSearchField(
                        query = inChatSearchQuery,
                        onQueryChanged = onInChatSearchQueryChanged
                    )
                },
                navigationIcon = {
                    CloseInChatSearchIcon(onClose = onCloseInChatSearch)
                },
                actions = {
                    InChatSearchNavigation(
                        searching = inChatSearching,
                        totalResults = inChatSearchTotalResults,
                        currentIndex = inChatSearchCurrentIndex,
                        onNavigate = onInChatSearchNavigate
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                )
            )
            // Each callback is wrapped in remember, keyed on the incoming lambda. The filter row
            // gets the same function instance until the caller passes a different lambda. The row
            // shows the sender filter data according to isGroup.
            InChatSearchFilterRow(
                isGroup = isGroupChat,
                selectedDateIso = inChatSearchFilterDate,
                selectedSenderId = inChatSearchFilterSenderId,
                selectedSenderName = inChatSearchFilterSenderName,
                members = inChatSearchMembers,
                onDateChanged = remember(onInChatSearchDateChanged) {
                    { date: String -> onInChatSearchDateChanged(date) }
                },
                onSenderChanged = remember(onInChatSearchSenderChanged) {
                    { senderId: String, senderName: String -> onInChatSearchSenderChanged(senderId, senderName) }
                },
                onClearAll = remember(onClearInChatSearchFilters) {
                    { onClearInChatSearchFilters() }
                }
            )
        }
    } else {
        // The default bar. The header opens chat info when tapped, and back navigation is
        // delegated to BackIcon.
        TopAppBar(
            title = {
                ChatHeader(
                    chat = chat,
                    onProfileClick = onProfileClick,
                    context = context,
                    typingUser = typingUser,
                    isChannel = isChannel,
                    channelDetails = channelDetails,
                    isGroup = isGroupChat,
                    groupMembers = groupMembers,
                    otherUserTier = otherUserTier,
                    isContactVerified = isContactVerified
                )
            },
            navigationIcon = { BackIcon(onBack) },
            actions = {
                ChatActions(
                    isChannel = isChannel,
                    onOpenInChatSearch = onOpenInChatSearch,
                    onVoiceCall = onVoiceCall,
                    showOverflowMenu = showOverflowMenu,
                    onToggleMute = onToggleMute,
                    onVideoCall = onVideoCall,
                    onToggleDmAes = onToggleDmAes,
                    chat = chat,
                    dmAesEnabled = dmAesEnabled,
                    showDmAesDialog = showDmAesDialog,
                    onSharedMedia = onSharedMedia,
                    onClearHistory = onClearHistory,
                    canClearHistory = canClearHistory,
                    showClearHistoryDialog = showClearHistoryDialog,
                    onAutoDeleteChanged = onAutoDeleteChanged,
                    showAutoDeleteDialog = showAutoDeleteDialog,
                    onExportChat = onExportChat,
                    onDeleteChat = onDeleteChat,
                    showDeleteChatDialog = showDeleteChatDialog,
                    channelSubscribed = isChannelSubscribed,
                    onChannelSubscribe = onChannelSubscribe,
                    canPostInChannel = canPostInChannel,
                    onChannelUnsubscribe = onChannelUnsubscribe,
                    isChatMuted = isChatMuted,
                    onReportChat = onReportChat
                )
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        )
    }
}
