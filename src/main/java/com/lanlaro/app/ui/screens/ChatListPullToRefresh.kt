package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanlaro.app.ui.components.OfflineBanner

/**
 * Pull-to-refresh content of the chat list: offline banner, archived section,
 * 2FA and battery nudges, pinned and unpinned chats in a LazyColumn.
 */
internal class ChatListPullToRefresh(
    private val listState: LazyListState,
    private val error: String?,
    private val archivedChatsForTab: List<ChatWithRelations>,
    private val show2faNudge: Boolean,
    private val showBatteryNudge: Boolean,
    private val pinnedChats: List<ChatWithRelations>,
    private val unpinnedChats: List<ChatWithRelations>,
    private val onRetry: () -> Unit,
    private val selectedTab: MutableIntState,
    private val archivedUnreadForTab: Int,
    private val showArchivedExpanded: MutableState<Boolean>,
    private val onChatClick: (ChatWithRelations) -> Unit,
    private val currentUserId: String,
    private val typingChats: Map<String, TypingIndicator>,
    private val verifiedUserIds: Set<String>,
    private val statusUserIds: Set<String>,
    private val onStatusClick: () -> Unit,
    private val onMuteChat: (ChatWithRelations, String) -> Unit,
    private val onUnmuteChat: (ChatWithRelations) -> Unit,
    private val onPinChat: (ChatWithRelations) -> Unit,
    private val onUnpinChat: (ChatWithRelations) -> Unit,
    private val onArchiveChat: (ChatWithRelations) -> Unit,
    private val onUnarchiveChat: (ChatWithRelations) -> Unit,
    private val onDeleteChat: (ChatWithRelations) -> Unit,
    private val onMarkAsRead: (ChatWithRelations) -> Unit,
    private val onLeaveChat: (ChatWithRelations) -> Unit,
    private val onSetup2FA: () -> Unit,
    private val nudgePrefs: SharedPreferences,
    private val nudgeDismissed: MutableState<Boolean>,
    private val context: Context,
    private val batteryNudgeDismissed: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Emission order is display order: error banner, archived section, 2FA nudge, battery
        // nudge, pinned chats, then unpinned chats. Every chat row shares the "chat" content type,
        // so compositions can be reused when a chat moves between sections.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 4.dp)
        ) {
            // Offline banner when there's an error
            if (error != null) {
                // The banner is shown whenever error is non-null, regardless of its text.
                item(key = "error_banner", contentType = "banner") {
                    OfflineBanner(
                        onRetry = { onRetry() }
                    )
                }
            }

            // Archived chats section at top for active tab
            if (archivedChatsForTab.isNotEmpty()) {
                // The key includes the selected tab, so switching tabs gives the header a new
                // identity instead of reusing the previous tab's slot.
                item(key = "archived_row_${selectedTab.intValue}", contentType = "archived_header") {
                    // The expanded flag lives in caller-owned state, so toggling here recomposes
                    // this list and the archived rows appear or disappear below the header.
                    ArchivedChatsHeader(
                        count = archivedChatsForTab.size,
                        unreadCount = archivedUnreadForTab,
                        expanded = showArchivedExpanded.value,
                        onToggle = { showArchivedExpanded.value = !showArchivedExpanded.value }
                    )
                }
                // Show archived chats when expanded
                if (showArchivedExpanded.value) {
                    // Archived rows prefix their key with "archived_" because pinned and unpinned
                    // rows use the bare chat id. LazyColumn keys must be unique across the whole
                    // column, and a duplicate key throws at layout.
                    items(
                        items = archivedChatsForTab,
                        key = { "archived_${it.chat.id}" },
                        contentType = { "chat" }
                    ) { chat ->
                        ChatListItem(
                            chat = chat,
                            currentUserId = currentUserId,
                            typingChats = typingChats,
                            verifiedUserIds = verifiedUserIds,
                            statusUserIds = statusUserIds,
                            onStatusClick = onStatusClick,
                            onMuteChat = onMuteChat,
                            onUnmuteChat = onUnmuteChat,
                            onPinChat = onPinChat,
                            onUnpinChat = onUnpinChat,
                            onArchiveChat = onArchiveChat,
                            onUnarchiveChat = onUnarchiveChat,
                            onDeleteChat = onDeleteChat,
                            onMarkAsRead = onMarkAsRead,
                            onLeaveChat = onLeaveChat,
                            onChatClick = onChatClick
                        )
                    }
                }
            }

            // 2FA setup nudge (dismissible)
            if (show2faNudge) {
                // The nudge receives the shared preferences and a caller-owned dismissed flag, so
                // its dismissal can outlive this list. This item only appears while show2faNudge
                // is true.
                item(key = "tfa_nudge") {
                    TwoFactorNudge(
                        onSetupClick = onSetup2FA,
                        nudgePrefs = nudgePrefs,
                        dismissedState = nudgeDismissed
                    )
                }
            }

            // Battery optimization nudge
            if (showBatteryNudge) {
                // The battery nudge shares the same preferences but keeps its own dismissed flag,
                // so dismissing one nudge leaves the other visible.
                item(key = "battery_nudge") {
                    BatteryNudge(
                        context = context,
                        nudgePrefs = nudgePrefs,
                        dismissedState = batteryNudgeDismissed
                    )
                }
            }

            // Pinned chats section
            if (pinnedChats.isNotEmpty()) {
                item(key = "pinned_header", contentType = "header") {
                    PinnedHeader()
                }

                // Pinned and unpinned rows both key on the raw chat id, so a chat id must appear
                // in only one of these two lists.
                items(
                    items = pinnedChats,
                    key = { it.chat.id },
                    contentType = { "chat" }
                ) { chat ->
                    ChatListItem(
                        chat = chat,
                        currentUserId = currentUserId,
                        typingChats = typingChats,
                        verifiedUserIds = verifiedUserIds,
                        statusUserIds = statusUserIds,
                        onStatusClick = onStatusClick,
                        onMuteChat = onMuteChat,
                        onUnmuteChat = onUnmuteChat,
                        onPinChat = onPinChat,
                        onUnpinChat = onUnpinChat,
                        onArchiveChat = onArchiveChat,
                        onUnarchiveChat = onUnarchiveChat,
                        onDeleteChat = onDeleteChat,
                        onMarkAsRead = onMarkAsRead,
                        onLeaveChat = onLeaveChat,
                        onChatClick = onChatClick
                    )
                }

                // Separator if we have unpinned chats
                if (unpinnedChats.isNotEmpty()) {
                    // The divider appears only when both pinned and unpinned chats exist, so a
                    // list with only pinned chats never ends on a stray separator. Unpinned rows
                    // are emitted unconditionally after this block, and an empty list simply adds
                    // no items.
                    item(key = "pinned_divider") {
                        PinnedDivider()
                    }
                }
            }

            // Unpinned chats
            items(
                items = unpinnedChats,
                key = { it.chat.id },
                contentType = { "chat" }
            ) { chat ->
                ChatListItem(
                    chat = chat,
                    currentUserId = currentUserId,
                    typingChats = typingChats,
                    statusUserIds = statusUserIds,
                    onStatusClick = onStatusClick,
                    onMuteChat = onMuteChat,
                    onUnmuteChat = onUnmuteChat,
                    onPinChat = onPinChat,
                    onUnpinChat = onUnpinChat,
                    onArchiveChat = onArchiveChat,
                    onUnarchiveChat = onUnarchiveChat,
                    onDeleteChat = onDeleteChat,
                    onMarkAsRead = onMarkAsRead,
                    onLeaveChat = onLeaveChat,
                    onChatClick = onChatClick
                )
            }
        }
    }
}
