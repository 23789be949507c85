/*
 * Assembles the chat list screen from data and callbacks the caller supplies. It keeps only UI
 * state of its own (search open, menus, the folder dialog fields), plus preference values read
 * from SharedPreferences. On each recomposition, chats are filtered in a fixed order: the saved
 * chat is hidden when the preference says so, then the active folder applies, then the rest is
 * split into archived, pinned and unpinned. The body picks one of three views: search results
 * whenever the query is not blank, a spinner before the first load, or the list drawn by
 * ChatListPullToRefresh. The folder dialog and the delete-folder confirmation are drawn after the
 * Scaffold and opened through shared MutableState holders written by the tabs, the overflow menu
 * and openNewFolderDialog.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.os.PowerManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.lanlaro.app.ui.components.ForwardedFromLabelLambda
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material3.HorizontalDivider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ChatFolder
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.StatusUser

import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.ui.components.ChatListItem
import com.lanlaro.app.viewmodel.SearchState

/**
 * The chat list: title bar with search and the overflow menu, pull to refresh, the archived row,
 * pinned chats first, then the rest; while a search query is typed, the matching chats, people and
 * messages. The arguments follow the order ChatListScreenRecompose39 replays.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ChatListScreen(
    chats: List<Chat>,
    isLoading: Boolean,
    initialLoadComplete: Boolean,
    isRefreshing: Boolean,
    error: String?,
    searchState: SearchState,
    currentUserName: String?,
    currentUserId: String?,
    currentUserAvatarUrl: String?,
    onChatClick: (Chat) -> Unit,
    onNewChat: (String) -> Unit = ChatListScreen2,
    onSettingsClick: () -> Unit = ChatListScreenNoOp4,
    onSearchQueryChanged: (String) -> Unit,
    onUserClick: (String) -> Unit,
    onMessageClick: (Message) -> Unit,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onNewChannel: () -> Unit = ChatListScreenNoOp5,
    onNewGroup: () -> Unit = ChatListScreenNoOp6,
    onGlobalSearch: (String) -> Unit = ChatListScreenIgnoreText8,
    onMuteChat: (Chat, Int) -> Unit,
    onUnmuteChat: (Chat) -> Unit,
    onPinChat: (Chat) -> Unit,
    onUnpinChat: (Chat) -> Unit,
    onArchiveChat: (Chat) -> Unit,
    onUnarchiveChat: (Chat) -> Unit,
    onDeleteChat: (Chat) -> Unit,
    onMarkAsRead: (Chat) -> Unit,
    onLeaveChat: (Chat) -> Unit,
    onNewMessage: () -> Unit,
    onSavedMessages: () -> Unit = ChatListScreenNoOp7,
    onScheduledMessages: () -> Unit = {},
    typingChats: Map<String, String?> = emptyMap(),
    isOffline: Boolean = false,
    twoFactorEnabled: Boolean = true,
    onSetup2FA: () -> Unit = {},
    verifiedUserIds: Set<String> = emptySet(),
    onAvatarLongPress: () -> Unit = {},
    customFolders: List<ChatFolder> = emptyList(),
    activeFolderId: String? = null,
    onFolderSelected: (String?) -> Unit = {},
    onCreateFolder: (String, String, String?) -> Unit = { _, _, _ -> },
    onEditFolder: (String, String?, String?, String?) -> Unit = { _, _, _, _ -> },
    onDeleteFolder: (String) -> Unit = ChatListStringSink,
    subscriptionTier: String? = null,
    contactStatuses: List<StatusUser> = emptyList(),
    myStatusCount: Int = 0,
    onStatusClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // A query still held by the view model (back from a result) reopens the search field.
    val searchOpen = remember { mutableStateOf(searchState.query.isNotBlank()) }
    // Open state of the overflow menu, handed to ChatListScreenMenuContent.
    val showOverflowMenu = remember { mutableStateOf(false) }
    // Passed to ChatListPullToRefresh together with the archived chats and their summed unread
    // count.
    val showArchivedExpanded = remember { mutableStateOf(false) }
    // Shared by the auto-scroll effect and the list, so both act on the same scroll position.
    val listState = rememberLazyListState()
    // A null current user id becomes an empty string for the avatar and the rows.
    val userId = currentUserId.orEmpty()
    // A set of the users who have a status, so each row's check is a set lookup rather than a list
    // scan.
    val statusUserIds = contactStatuses.map { it.userId }.toSet()
    val query = searchState.query
    val context = LocalContext.current
    // The chat list's own preferences: the saved-messages setting (AppearanceScreen) and the
    // nudge dismissals (NudgeDismissAction).
    val nudgePrefs = remember { context.getSharedPreferences("mars_chat_list", Context.MODE_PRIVATE) }
    // Read on every recomposition, not remembered, with true as the default: the saved-messages
    // chat (isSelf) stays hidden until the setting is stored as false.
    val hideSaved = nudgePrefs.getBoolean("hide_saved_in_list", true)
    // A stored value above 0 counts as dismissed; it is read once per entry into composition, and
    // after that only the state flips.
    val nudgeDismissed = remember { mutableStateOf(nudgePrefs.getLong("tfa_nudge_dismissed", 0L) > 0L) }
    val batteryNudgeDismissed = remember { mutableStateOf(nudgePrefs.getLong("battery_nudge_dismissed", 0L) > 0L) }
    // The 2FA nudge needs two-factor off and no dismissal; the default twoFactorEnabled = true
    // keeps it hidden.
    val show2faNudge = !twoFactorEnabled && !nudgeDismissed.value
    // Checked once per composition; a missing PowerManager gives false, which leaves the battery
    // nudge eligible.
    val batteryExempt = remember {
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(context.packageName) ?: false
    }
    val showBatteryNudge = !batteryExempt && !batteryNudgeDismissed.value
    // Remembered once and passed on to ChatListPullToRefresh.
    val selectedTab = remember { ChatListScreenSelectedTabLambda(0)() as MutableIntState }
    // The folder dialog's state: shown, the folder edited (null for a new one), its fields, and
    // the folder whose deletion waits for confirmation.
    val showFolderDialog = remember { ChatListScreenSelectedTabLambda.INSTANCE_21() as MutableState<Boolean> }
    val editingFolderId = remember { ChatListScreenSelectedTabLambda.INSTANCE_22() as MutableState<String?> }
    val folderDialogColor = remember { ChatListScreenSelectedTabLambda.INSTANCE_23() as MutableState<String> }
    val folderDialogName = remember { ChatListScreenSelectedTabLambda.INSTANCE_24() as MutableState<String> }
    val folderDialogEmoji = remember { ChatListScreenSelectedTabLambda.INSTANCE_25() as MutableState<String> }
    val showDeleteFolderConfirm = remember { ChatListScreenSelectedTabLambda.INSTANCE_28() as MutableState<String?> }
    // Collected only while the lifecycle is at least started; it feeds the title header.
    val wsConnected = WebSocketManager.connectionStateDebounced.collectAsStateWithLifecycle()
    // A selected folder shows only its chats.
    val activeFolder = customFolders.firstOrNull { it.id == activeFolderId }
    // Example: with hideSaved true and a folder holding ids a and b, chats a, b, c and a self chat
    // s reduce to a and b.
    val shownChats = (if (hideSaved) chats.filter { !it.isSelf } else chats)
        .filter { activeFolder == null || it.id in activeFolder.chatIds }
    // Archived chats are split off after the folder filter, so the archived row holds only chats
    // of the selected folder.
    val archivedChats = shownChats.filter { it.isArchived }
    val activeChats = shownChats.filter { !it.isArchived }
    // Newest pin first: chats pinned at 5 and 9 list as 9, then 5.
    val pinnedChats = activeChats.filter { it.isPinned }.sortedByDescending { it.pinnedAt }
    // Unpinned chats keep the order the caller gave them.
    val unpinnedChats = activeChats.filter { !it.isPinned }
    // A chat that moves to the top (a new message) brings the list back up when it is near the top.
    val firstChatId = unpinnedChats.firstOrNull()?.id
    // Keyed on the id, so new messages in the chat already on top do not relaunch the effect; only
    // a different top chat does.
    LaunchedEffect(firstChatId) {
        scrollToFirstChatIfNeeded(firstChatId, listState)
    }
    // Used only by the log below. The SKELETON test matches the spinner branch in the body, and
    // EMPTY_STATE counts chats after the saved and folder filters.
    val displayState = when {
        isLoading && !initialLoadComplete && chats.isEmpty() -> "SKELETON"
        query.isBlank() && activeChats.isEmpty() && archivedChats.isEmpty() -> "EMPTY_STATE"
        else -> "LIST"
    }
    // Runs once per change of displayState and logs the values of that composition.
    LaunchedEffect(displayState) {
        logChatListState(isLoading, chats.size, activeChats.size, activeFolderId, query, error, displayState)
    }
    val rowContent = { items: List<Chat> ->
        ChatListItemContentVerified(
            items, onChatClick, userId, typingChats, verifiedUserIds, statusUserIds, onStatusClick,
            onMuteChat, onUnmuteChat, onPinChat, onUnpinChat, onArchiveChat, onUnarchiveChat,
            onDeleteChat, onMarkAsRead, onLeaveChat,
        )
    }

    // The top bar stacks the app bar and, when shown, the folder tabs in one Column.
    Scaffold(
        modifier = modifier,
        topBar = {
          Column {
            TopAppBar(
                title = {
                    if (searchOpen.value) {
                        // The field shows searchState.query and sends each edit to
                        // onSearchQueryChanged, so the typed text lives in the view model, not
                        // here.
                        TextField(
                            value = query,
                            onValueChange = onSearchQueryChanged,
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { ChatListScreenLambda1.INSTANCE23() },
                            leadingIcon = { ChatListScreenLambda1.INSTANCE24() },
                            trailingIcon = {
                                if (query.isNotEmpty()) {
                                    // The clear button appears only once something is typed.
                                    IconButton(onClick = { onSearchQueryChanged("") }, content = { ChatListScreenLambda1.INSTANCE25() })
                                }
                            },
                            singleLine = true,
                        )
                    } else {
                        // Shown while search is closed, with the debounced socket connection
                        // state.
                        AppTitleHeader(wsConnected)
                    }
                },
                navigationIcon = {
                    // A tap opens the settings, a long press the account switcher.
                    Box(modifier = Modifier.padding(start = 8.dp).combinedClickable(onClick = onSettingsClick, onLongClick = onAvatarLongPress)) {
                        // A missing name or avatar URL becomes an empty string.
                        Avatar(name = currentUserName.orEmpty(), size = 36.dp, userId = userId, avatarUrl = currentUserAvatarUrl.orEmpty())
                    }
                },
                actions = {
                    IconButton(onClick = {
                        // Closing the search clears the query, so the full list comes back.
                        if (searchOpen.value) onSearchQueryChanged("")
                        searchOpen.value = !searchOpen.value
                    }) {
                        // The icon shows what a tap will do: close while searching, search
                        // otherwise.
                        Icon(if (searchOpen.value) Icons.Filled.Close else Icons.Filled.Search, contentDescription = stringResource(R.string.search))
                    }
                    ChatListScreenMenuContent(
                        showOverflowMenu, onNewMessage, onGlobalSearch, onNewGroup, onNewChannel,
                        onSavedMessages, onScheduledMessages,
                    ) { openNewFolderDialog(editingFolderId, folderDialogName, folderDialogColor, folderDialogEmoji, showFolderDialog) }
                },
            )
            // The folder tabs show once there is a folder (the overflow menu makes the first).
            if (query.isBlank() && customFolders.isNotEmpty()) {
                // The tabs get the full chats list for their unread counts and write the same
                // dialog state holders as the overflow menu.
                ChatListFolderTabs(
                    customFolders, activeFolderId, chats, onFolderSelected, editingFolderId, folderDialogName,
                    folderDialogColor, folderDialogEmoji, showFolderDialog,
                )
            }
          }
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onNewMessage, content = { ChatListScreenLambda1.INSTANCE28() })
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            // The query branch is tested first, so typing shows results even during the first
            // load.
            when {
                query.isNotBlank() -> {
                    // Sections in the order ChatListScreenLambda2 emits them: joined chats, people,
                    // public groups and channels not joined yet, messages, then "show all" or
                    // "no results".
                    val matching = shownChats.filter { it.name.contains(query.trim(), ignoreCase = true) }
                    // matching filters shownChats, so a hidden saved chat and the folder filter
                    // also limit the hits; the query is trimmed and compared ignoring case, so "
                    // Ann" finds "anna".
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        content = ChatListScreenLambda2(
                            matching, searchState, onChatClick, currentUserId, typingChats, verifiedUserIds, query,
                            onUserClick, onMessageClick, onGlobalSearch,
                        ),
                    )
                }
                // The spinner shows only before the first load; later loads keep the list on screen.
                isLoading && !initialLoadComplete && chats.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                else -> {
                    // Invoked with the PullToRefreshBox's scope. It gets the archived unread total
                    // already summed (archived chats with 2 and 3 unread pass 5), plus the prefs,
                    // the context and both dismissal states.
                    ChatListPullToRefresh(
                        listState, error, archivedChats, show2faNudge, showBatteryNudge, pinnedChats, unpinnedChats,
                        onRetry, selectedTab, archivedChats.sumOf { it.unreadCount }, showArchivedExpanded, onChatClick,
                        userId, typingChats, verifiedUserIds, statusUserIds, onStatusClick, onMuteChat, onUnmuteChat,
                        onPinChat, onUnpinChat, onArchiveChat, onUnarchiveChat, onDeleteChat, onMarkAsRead, onLeaveChat,
                        onSetup2FA, nudgePrefs, nudgeDismissed, context, batteryNudgeDismissed,
                    )(this)
                    // Drawn over the list, centred in the box, when both partitions are empty and
                    // no error is set; with a folder selected, an empty folder shows it too.
                    if (activeChats.isEmpty() && archivedChats.isEmpty() && error == null) {
                        Text(
                            stringResource(R.string.hint_add_contacts_tab),
                            modifier = Modifier.align(Alignment.Center).padding(32.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }
    }
    // Drawn outside the Scaffold, above the whole screen; a non-null editingFolderId switches the
    // dialog to edit mode.
    if (showFolderDialog.value) {
        val isEditing = editingFolderId.value != null
        // The third argument to FolderDialogContent is true only when subscriptionTier is exactly
        // "plus" or "teams"; a null tier gives false.
        AlertDialog(
            onDismissRequest = { showFolderDialog.value = false },
            title = { FolderDialogTitle(isEditing) },
            text = {
                FolderDialogContent(
                    folderDialogName, folderDialogEmoji, subscriptionTier == "plus" || subscriptionTier == "teams", isEditing,
                    showFolderDialog, showDeleteFolderConfirm, editingFolderId, TOPIC_COLOR_HEXES, folderDialogColor,
                ).Content()
            },
            confirmButton = {
                ChatListFolderSaveButton(
                    folderDialogName, isEditing, onEditFolder, editingFolderId, folderDialogColor, folderDialogEmoji,
                    onCreateFolder, showFolderDialog,
                )
            },
            dismissButton = { TextButton(onClick = { showFolderDialog.value = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
    // Copied to a local so the null check holds inside the dialog lambdas below.
    val deleteFolderId = showDeleteFolderConfirm.value
    if (deleteFolderId != null) {
        // If the folder is no longer in customFolders, the title is filled with an empty name.
        AlertDialog(
            onDismissRequest = { showDeleteFolderConfirm.value = null },
            title = {
                Text(stringResource(R.string.confirm_delete_folder, customFolders.firstOrNull { it.id == deleteFolderId }?.name.orEmpty()))
            },
            confirmButton = { ChatListScreenLambda36(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 0)() },
            dismissButton = { TextButton(onClick = { showDeleteFolderConfirm.value = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** Label above the pinned chats. */
@Composable
internal fun PinnedHeader() {
    // Uses the primary colour and a semibold weight to set the pinned group apart from the rows.
    Text(
        stringResource(R.string.topics_pinned),
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.SemiBold,
    )
}

/** Line between the pinned chats and the others. */
@Composable
internal fun PinnedDivider() {
    // The outline colour at 30% alpha keeps the divider faint.
    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
}

/**
 * The folder tabs under the title: All, one chip a folder (its unread count; a tap selects it or,
 * when selected, goes back to All; a long press edits it), and + for a new folder.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatListFolderTabs(
    customFolders: List<ChatFolder>,
    activeFolderId: String?,
    chats: List<Chat>,
    onFolderSelected: (String?) -> Unit,
    editingFolderId: MutableState<String?>,
    folderDialogName: MutableState<String>,
    folderDialogColor: MutableState<String>,
    folderDialogEmoji: MutableState<String>,
    showFolderDialog: MutableState<Boolean>,
) {
    // Scrolls sideways so any number of folder chips fit on one line.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The All chip is selected exactly when no folder is active.
        FolderTab(activeFolderId == null, onClick = { onFolderSelected(null) }) { ChatListScreenLambda1.INSTANCE21() }
        for (folder in customFolders) {
            val selected = folder.id == activeFolderId
            // Counts over the unfiltered chats, archived and self chat included: a folder holding
            // chats with 2 and 0 unread shows 2.
            val unread = chats.filter { it.id in folder.chatIds }.sumOf { it.unreadCount }
            // White text on the selected chip's primary fill, primary text on an unselected chip.
            val textColor = if (selected) Color.White else MaterialTheme.colorScheme.primary
            FolderTab(
                selected,
                onClick = FolderSelectAction(onFolderSelected, selected, folder, 0),
                onLongClick = FolderDialogAction(folder, editingFolderId, folderDialogName, folderDialogColor, folderDialogEmoji, showFolderDialog, 0),
            ) { ForwardedFromLabelLambda(folder, unread, selected, textColor)() }
        }
        // The + chip is never drawn selected and opens an empty dialog.
        FolderTab(false, onClick = { openNewFolderDialog(editingFolderId, folderDialogName, folderDialogColor, folderDialogEmoji, showFolderDialog) }) {
            ChatListScreenLambda1.INSTANCE22()
        }
    }
}

/**
 * A rounded chip with a primary fill when selected and surfaceVariant otherwise; the tap and the
 * optional long press go through combinedClickable.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun FolderTab(selected: Boolean, onClick: () -> Unit, onLongClick: (() -> Unit)? = null, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(16.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Children without a colour of their own take white on a selected chip and
        // onSurfaceVariant otherwise.
        CompositionLocalProvider(LocalContentColor provides if (selected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant) {
            content()
        }
    }
}

/** Opens the folder dialog empty, for a new folder. */
private fun openNewFolderDialog(
    editingFolderId: MutableState<String?>,
    folderDialogName: MutableState<String>,
    folderDialogColor: MutableState<String>,
    folderDialogEmoji: MutableState<String>,
    showFolderDialog: MutableState<Boolean>,
) {
    // Clearing the id makes the dialog open in create mode.
    editingFolderId.value = null
    folderDialogName.value = ""
    // A new folder starts with the first colour of TOPIC_COLOR_HEXES.
    folderDialogColor.value = TOPIC_COLOR_HEXES.first()
    folderDialogEmoji.value = ""
    // Raised last, after every field is reset, so the dialog opens with the reset values.
    showFolderDialog.value = true
}
