/*
 * Draws the chat screen's top bar pieces. ChatTopBar adapts the screen's many nullable callbacks
 * into the non-null lambdas of ChatScreenContent, and the small composables below draw the
 * bulk-selection bar and the in-chat search controls. ChatTopBar narrows chatMembers to
 * GroupMember once and reuses that list wherever members are needed. The selection and search
 * pieces hold no state of their own. Dialog flags arrive as MutableState owned by the caller, and
 * query, index and filter values are read from arguments and reported back through callbacks.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.automirrored.filled.Forward
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.GroupMember
import com.lanlaro.app.data.model.Message

/**
 * The chat screen's top bar, as ChatScreen calls it: its arguments handed on to
 * [ChatScreenContent], which picks the selection bar, the in-chat search bar or the chat header.
 */
@Composable
internal fun ChatTopBar(
    isSelectionMode: Boolean, isSearchActive: Boolean, selectedMessageIds: Set<String>,
    onClearSelection: (() -> Unit)?, onForwardSelected: (() -> Unit)?, showBulkDeleteDialog: MutableState<Boolean>,
    canDeleteSelected: Boolean, messages: List<Message>, clipboardManager: ClipboardManager, isGroup: Boolean,
    searchSenderFilter: String, searchDateFrom: String, searchDateTo: String, searchSenders: List<Any>,
    onSearchSenderFilterChange: ((String) -> Unit)?, onSearchDateRangeChange: ((String, String) -> Unit)?,
    onClearSearchFilters: (() -> Unit)?, searchQuery: String, onSearchQueryChange: ((String) -> Unit)?,
    onCloseSearch: (() -> Unit)?, isSearching: Boolean, searchResultCount: Int, currentSearchIndex: Int,
    onSearchResultSelected: ((Int) -> Unit)?, chat: Chat?, onChatInfoClick: () -> Unit, context: Context,
    statusText: String?, isChannel: Boolean, channelDetails: ChannelDetails?, chatMembers: List<Any>,
    subscriptionTier: String, isArchived: Boolean, onBack: () -> Unit, onOpenSearch: (() -> Unit)?,
    onOpenMembers: (() -> Unit)?, showChatMenu: MutableState<Boolean>, onToggleMute: (() -> Unit)?,
    onOpenSettings: (() -> Unit)?, onReportChat: ((String, () -> Unit) -> Unit)?, isReported: Boolean,
    showReportDialog: MutableState<Boolean>, onExportChat: (() -> Unit)?, onClearHistory: (() -> Unit)?,
    canManageMessages: Boolean, showClearHistoryDialog: MutableState<Boolean>, onSetAutoDelete: ((Int) -> Unit)?,
    showAutoDeleteDialog: MutableState<Boolean>, onToggleArchive: (() -> Unit)?, onDeleteChat: (() -> Unit)?,
    showDeleteChatDialog: MutableState<Boolean>, canCall: Boolean, onVoiceCall: (() -> Unit)?, canPost: Boolean,
    onVideoCall: (() -> Unit)?, isMuted: Boolean, dmAesEnabled: Boolean,
    onToggleDmAes: ((Boolean, String?) -> Unit)?, showDmAesDialog: MutableState<Boolean>, onChannelUnsubscribe: (() -> Unit)?
) {
    // Entries that are not GroupMember are dropped here, and this one list serves the sender-name
    // lookup, the member list, and the sender list whenever searchSenders is empty. The lookup
    // gives the displayName of the member whose userId equals searchSenderFilter, or an empty
    // string when no member matches.
    val members = chatMembers.filterIsInstance<GroupMember>()
    // Arguments are positional, so they must stay in ChatScreenContent's parameter order. Each
    // nullable callback is wrapped in a lambda that does nothing when it is null. A picked date is
    // sent as both ends of the range, which makes a one-day range. The sender callback drops the
    // name, and the encryption toggle passes null as its second value. Voice and video calls run
    // only when canCall holds. Clearing history counts as allowed only with canManageMessages and
    // a non-null onClearHistory. The report handler only raises showReportDialog, and it is null
    // when onReportChat is null or the chat is already reported.
    ChatScreenContent(
        isSelectionMode, isSearchActive, selectedMessageIds, { onClearSelection?.invoke() },
        { onForwardSelected?.invoke() }, showBulkDeleteDialog, !canDeleteSelected, messages, clipboardManager, isGroup,
        searchDateFrom, searchSenderFilter, members.firstOrNull { it.userId == searchSenderFilter }?.displayName ?: "",
        searchSenders.ifEmpty { members }, { date -> onSearchDateRangeChange?.invoke(date, date) },
        { senderId, _ -> onSearchSenderFilterChange?.invoke(senderId) }, { onClearSearchFilters?.invoke() },
        searchQuery, { onSearchQueryChange?.invoke(it) }, { onCloseSearch?.invoke() }, isSearching,
        searchResultCount, currentSearchIndex, { onSearchResultSelected?.invoke(it) }, chat, onChatInfoClick,
        context, statusText, isChannel, channelDetails, members, subscriptionTier, false, onBack,
        { onOpenSearch?.invoke() }, { if (canCall) onVoiceCall?.invoke() }, showChatMenu, { onToggleMute?.invoke() },
        { if (canCall) onVideoCall?.invoke() }, { enable, _ -> onToggleDmAes?.invoke(enable, null) }, dmAesEnabled, showDmAesDialog,
        { onOpenMembers?.invoke() }, { onClearHistory?.invoke() }, canManageMessages && onClearHistory != null,
        showClearHistoryDialog, { onSetAutoDelete?.invoke(it) }, showAutoDeleteDialog, { onExportChat?.invoke() },
        { onDeleteChat?.invoke() }, showDeleteChatDialog, true, {}, canPost, { onChannelUnsubscribe?.invoke() }, isMuted,
        if (onReportChat != null && !isReported) { { showReportDialog.value = true } } else null
    )
}

/**
 * A back-arrow button that calls onBack on tap; its content description comes from the back
 * string, so screen readers announce it.
 */
@Composable
internal fun BackIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
    }
}

/** The bar shown while messages are selected: count, copy, forward and delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BulkSelectionBar(
    count: Int, onClose: () -> Unit, onForward: () -> Unit, showBulkDeleteDialog: MutableState<Boolean>,
    isBulkDeleting: Boolean, messages: List<Any>, clipboardManager: ClipboardManager
) {
    // The title is the bare selection count. The close icon calls onClose. The delete icon only
    // sets showBulkDeleteDialog to true and is disabled while isBulkDeleting is true; the
    // confirmation and the deletion belong to whoever reads that flag.
    TopAppBar(
        title = { Text(count.toString()) },
        navigationIcon = {
            IconButton(onClick = onClose) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.content_desc_close))
            }
        },
        actions = {
            // Copies the selected messages' texts, one a line, in the order the list holds them.
            IconButton(onClick = { clipboardManager.setText(AnnotatedString(messages.filterIsInstance<Message>().joinToString("\n") { it.content })) }) {
                // Entries of messages that are not Message are skipped before joining, so a list
                // with none copies an empty string.
                Icon(Icons.Default.ContentCopy, contentDescription = stringResource(R.string.content_desc_copy))
            }
            IconButton(onClick = onForward) {
                Icon(Icons.AutoMirrored.Filled.Forward, contentDescription = stringResource(R.string.content_desc_forward))
            }
            IconButton(onClick = { showBulkDeleteDialog.value = true }, enabled = !isBulkDeleting) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.content_desc_delete))
            }
        }
    )
}

/**
 * The field is fully controlled: it shows query and reports each edit through onQueryChanged, so
 * typed text appears only once the caller passes it back. Both container colours are
 * surfaceVariant, so gaining focus does not change the background.
 */
@Composable
internal fun InChatSearchField(query: String, onQueryChanged: (String) -> Unit) {
    TextField(
        value = query,
        onValueChange = onQueryChanged,
        placeholder = { Text(stringResource(R.string.placeholder_search_chat)) },
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
            unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    )
}

/**
 * A close button for the in-chat search that calls onClose on tap.
 */
@Composable
internal fun CloseInChatSearchIcon(onClose: () -> Unit) {
    IconButton(onClick = onClose) {
        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.content_desc_close))
    }
}

/** "n/total" with previous and next; the index goes up to older results. */
@Composable
internal fun RowScope.InChatSearchNavigation(searching: Boolean, totalResults: Int, currentIndex: Int, onNavigate: (Int) -> Unit) {
    // The counter shows only when no search is running and something was found. It is 1-based, so
    // currentIndex 0 of 5 results reads 1/5.
    if (!searching && totalResults > 0) {
        Text("${currentIndex + 1}/$totalResults", modifier = Modifier.align(Alignment.CenterVertically))
    }
    // Up asks for currentIndex + 1 and is enabled only while that index exists. With 5 results,
    // index 3 can move to 4, but at index 4 the check 5 < 5 fails and the button is disabled.
    IconButton(onClick = { onNavigate(currentIndex + 1) }, enabled = currentIndex + 1 < totalResults) {
        Icon(Icons.Default.KeyboardArrowUp, contentDescription = stringResource(R.string.next_result))
    }
    // Down asks for currentIndex - 1 and is disabled at index 0, so onNavigate never gets a
    // negative index from this button.
    IconButton(onClick = { onNavigate(currentIndex - 1) }, enabled = currentIndex > 0) {
        Icon(Icons.Default.KeyboardArrowDown, contentDescription = stringResource(R.string.content_desc_navigate_next))
    }
}

/** Sender and date filters of the in-chat search; groups only. */
@Composable
internal fun InChatSearchFilterRow(
    isGroup: Boolean, selectedDateIso: String, selectedSenderId: String, selectedSenderName: String,
    members: List<Any>, onDateChanged: (String) -> Unit, onSenderChanged: (String, String) -> Unit, onClearAll: () -> Unit
) {
    // Direct chats get no filter row at all, not even the clear chip.
    if (!isGroup) return
    Row(modifier = Modifier.padding(horizontal = 8.dp)) {
        // Only the first five GroupMember entries get chips, in list order, and other entry types
        // are skipped. A chip is selected when its userId equals selectedSenderId. Tapping reports
        // the id and the display name, and the label falls back to username when the display name
        // is blank.
        members.filterIsInstance<GroupMember>().take(5).forEach { member ->
            FilterChip(
                selected = member.userId == selectedSenderId,
                onClick = { onSenderChanged(member.userId, member.displayName) },
                label = { Text(member.displayName.ifBlank { member.username }) },
                modifier = Modifier.padding(end = 4.dp)
            )
        }
        // The clear chip appears once a sender or a date is set, and it is never drawn as
        // selected.
        if (selectedSenderId.isNotEmpty() || selectedDateIso.isNotEmpty()) {
            FilterChip(selected = false, onClick = onClearAll, label = { Text(stringResource(R.string.btn_clear_all)) })
        }
    }
}
