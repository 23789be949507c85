/*
 * Builds the whole scrolling chat list as one LazyColumn from data and callbacks the caller
 * computes and passes in at construction, so the class only decides which sections to emit and in
 * what order. Calling the instance emits, top to bottom: the error banner, the archived header
 * with optional expanded archived rows, the 2FA nudge, the battery nudge, the pinned header with
 * pinned rows and divider, then the unpinned rows. Every chat row goes through
 * ChatListItemWithMenu with the same set of callbacks. Shared state lives in the MutableState
 * fields: the expanded flag is flipped here, the dismissed flags go to NudgeDismissAction, and the
 * selected tab feeds a key.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.Settings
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
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.ui.components.ArchivedChatsRow
import com.lanlaro.app.ui.components.BatteryOptimizationNudgeCard
import com.lanlaro.app.ui.components.OfflineBanner
import com.lanlaro.app.ui.components.TwoFactorNudgeCard

/**
 * Pull-to-refresh content of the chat list: offline banner, archived section,
 * 2FA and battery nudges, pinned and unpinned chats in a LazyColumn.
 */
internal class ChatListPullToRefresh(
    private val listState: LazyListState,
    private val error: String?,
    private val archivedChatsForTab: List<Chat>,
    private val show2faNudge: Boolean,
    private val showBatteryNudge: Boolean,
    private val pinnedChats: List<Chat>,
    private val unpinnedChats: List<Chat>,
    private val onRetry: () -> Unit,
    private val selectedTab: MutableIntState,
    private val archivedUnreadForTab: Int,
    private val showArchivedExpanded: MutableState<Boolean>,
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
    private val onLeaveChat: (Chat) -> Unit,
    private val onSetup2FA: () -> Unit,
    private val nudgePrefs: SharedPreferences,
    private val nudgeDismissed: MutableState<Boolean>,
    private val context: Context,
    private val batteryNudgeDismissed: MutableState<Boolean>
) {
    /**
     * The BoxScope parameter is not used; the list fills the box through fillMaxSize. Each
     * recomposition rebuilds the item list from the current field values, so a section appears or
     * disappears only when those values change.
     */
    @Composable
    operator fun invoke(scope: BoxScope) {
        // listState comes from outside, so the scroll position survives the caller building a new
        // instance with fresh data.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 4.dp)
        ) {
            // Offline banner when there's an error
            if (error != null) {
                // This item comes and goes with error; the fixed key lets the list keep the
                // identity of the chat rows below it when it toggles.
                item(key = "error_banner", contentType = "banner") {
                    // onRetry is wrapped in a new lambda rather than passed directly; calling it
                    // has the same effect.
                    OfflineBanner(
                        onRetry = { onRetry() }
                    )
                }
            }

            // Archived chats section at top for active tab
            if (archivedChatsForTab.isNotEmpty()) {
                // The key includes the selected tab index, so tab 0 gives "archived_row_0" and tab
                // 2 gives "archived_row_2"; switching tabs creates a new item instead of reusing
                // the previous tab's row.
                item(key = "archived_row_${selectedTab.intValue}", contentType = "archived_header") {
                    // Clicking flips showArchivedExpanded, and because that state is read in this
                    // content block, the flip recomposes the list and adds or removes the archived
                    // rows below.
                    ArchivedChatsRow(
                        count = archivedChatsForTab.size,
                        unreadCount = archivedUnreadForTab,
                        expanded = showArchivedExpanded.value,
                        onClick = { showArchivedExpanded.value = !showArchivedExpanded.value }
                    )
                }
                // Show archived chats when expanded
                if (showArchivedExpanded.value) {
                    // The "archived_" prefix turns a chat id "42" into "archived_42", so it cannot
                    // clash with the bare "42" that pinned and unpinned rows use; LazyColumn
                    // rejects duplicate keys. The verified and status flags are true only for
                    // direct chats whose otherUserId is in the given set, so group chats never get
                    // them.
                    items(
                        items = archivedChatsForTab,
                        key = { "archived_${it.id}" },
                        contentType = { "chat" }
                    ) { chat ->
                        ChatListItemWithMenu(
                            chat = chat,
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
                            onLeaveChat = onLeaveChat,
                            onClick = onChatClick
                        )
                    }
                }
            }

            // 2FA setup nudge (dismissible)
            if (show2faNudge) {
                // The caller decides visibility through show2faNudge; dismissal goes through
                // NudgeDismissAction with the shared preferences, the nudgeDismissed flag and the
                // value 0.
                item(key = "tfa_nudge") {
                    // onSetup2FA is passed unchanged, so confirming only invokes the caller's
                    // callback.
                    TwoFactorNudgeCard(
                        onConfirm = onSetup2FA,
                        onDismiss = NudgeDismissAction(nudgePrefs, nudgeDismissed, 0)
                    )
                }
            }

            // Battery optimization nudge
            if (showBatteryNudge) {
                // Follows the same pattern as the 2FA nudge, but with batteryNudgeDismissed and
                // the value 1, so each nudge has its own dismissed flag.
                item(key = "battery_nudge") {
                    BatteryOptimizationNudgeCard(
                        onConfirm = {
                            // No screen for the request on the device: nothing opens.
                            try {
                                // The "package:" data URI names this app by context.packageName.
                                // Confirming does not touch batteryNudgeDismissed, so the card
                                // stays until it is dismissed or showBatteryNudge becomes false.
                                context.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}")))
                            } catch (e: Exception) {}
                        },
                        onDismiss = NudgeDismissAction(nudgePrefs, batteryNudgeDismissed, 1)
                    )
                }
            }

            // Pinned chats section
            if (pinnedChats.isNotEmpty()) {
                // The pinned header, the pinned rows and the divider are emitted only when at
                // least one pinned chat exists.
                item(key = "pinned_header", contentType = "header") {
                    // Its contentType "header" differs from "banner" and "archived_header", so the
                    // list reuses this composition only for items of the same kind.
                    PinnedHeader()
                }

                // Pinned and unpinned rows both key on the bare chat id, so a chat must appear in
                // only one of the two lists. Every chat row shares contentType "chat", which lets
                // the list reuse row compositions across sections.
                items(
                    items = pinnedChats,
                    key = { it.id },
                    contentType = { "chat" }
                ) { chat ->
                    ChatListItemWithMenu(
                        chat = chat,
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
                        onLeaveChat = onLeaveChat,
                        onClick = onChatClick
                    )
                }

                // Separator if we have unpinned chats
                if (unpinnedChats.isNotEmpty()) {
                    // The divider appears only when both lists are non-empty; one pinned chat and
                    // no unpinned ones gives the header and one row with no trailing divider.
                    item(key = "pinned_divider") {
                        PinnedDivider()
                    }
                }
            }

            // Unpinned chats
            items(
                items = unpinnedChats,
                key = { it.id },
                contentType = { "chat" }
            ) { chat ->
                ChatListItemWithMenu(
                    chat = chat,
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
                    onLeaveChat = onLeaveChat,
                    onClick = onChatClick
                )
            }
        }
    }
}
