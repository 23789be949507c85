package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.Chat

/**
 * Renders exactly one of three top bars, chosen again on every composition from the flags. The
 * MutableState parameters are passed through unchanged, so the child bars write straight into
 * state the caller holds.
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
    typingUser: String,
    isChannel: Boolean,
    channelDetails: ChannelDetails?,
    groupMembers: List<Any>,
    otherUserTier: String,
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
    isChatMuted: Boolean
) {
    // Selection mode is checked first, so it wins over an active in-chat search. With both flags
    // true only the bulk bar shows, and the hoisted search query and filters are left as they are.
    if (isSelectionMode) {
        // Both slides move by half the bar's own height upward: a 64px bar starts or ends 32px
        // above its resting place. The exit runs shorter than the enter (180/160 ms against
        // 220/200 ms).
        AnimatedVisibility(
            visible = true,
            enter = slideInVertically(animationSpec = tween(220)) { fullHeight -> -fullHeight / 2 } +
                    fadeIn(animationSpec = tween(200)),
            exit = slideOutVertically(animationSpec = tween(180)) { fullHeight -> -fullHeight / 2 } +
                    fadeOut(animationSpec = tween(160))
        ) {
            // The count is the size of a Set, so an id can never be counted twice.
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
        // The Column stacks the filter row under the search bar, so the two are laid out as one
        // block in the top bar area.
        Column {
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
            // Each wrapper lambda is remembered against the callback it forwards. It keeps the
            // same identity while the caller passes the same instance and is rebuilt only when
            // that instance changes.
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
        // This is the default header, shown only when neither selection mode nor in-chat search is
        // on.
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
                    isChatMuted = isChatMuted
                )
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        )
    }
}
