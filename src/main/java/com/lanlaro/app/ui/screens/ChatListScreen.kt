package com.lanlaro.app.ui.screens

import android.content.Context
import android.os.PowerManager
import androidx.compose.foundation.clickable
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
@OptIn(ExperimentalMaterial3Api::class)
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
    onCreateFolder: (String, String, String) -> Unit = { _, _, _ -> },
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
    val showOverflowMenu = remember { mutableStateOf(false) }
    val showArchivedExpanded = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val userId = currentUserId.orEmpty()
    val statusUserIds = contactStatuses.map { it.userId }.toSet()
    val query = searchState.query
    val context = LocalContext.current
    // The chat list's own preferences: the saved-messages setting (AppearanceScreen) and the
    // nudge dismissals (NudgeDismissAction).
    val nudgePrefs = remember { context.getSharedPreferences("mars_chat_list", Context.MODE_PRIVATE) }
    val hideSaved = nudgePrefs.getBoolean("hide_saved_in_list", true)
    val nudgeDismissed = remember { mutableStateOf(nudgePrefs.getLong("tfa_nudge_dismissed", 0L) > 0L) }
    val batteryNudgeDismissed = remember { mutableStateOf(nudgePrefs.getLong("battery_nudge_dismissed", 0L) > 0L) }
    val show2faNudge = !twoFactorEnabled && !nudgeDismissed.value
    val batteryExempt = remember {
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(context.packageName) ?: false
    }
    val showBatteryNudge = !batteryExempt && !batteryNudgeDismissed.value
    val selectedTab = remember { ChatListScreenSelectedTabLambda(0)() as MutableIntState }
    val wsConnected = WebSocketManager.connectionStateDebounced.collectAsStateWithLifecycle()
    val shownChats = if (hideSaved) chats.filter { !it.isSelf } else chats
    val archivedChats = shownChats.filter { it.isArchived }
    val activeChats = shownChats.filter { !it.isArchived }
    val pinnedChats = activeChats.filter { it.isPinned }.sortedByDescending { it.pinnedAt }
    val unpinnedChats = activeChats.filter { !it.isPinned }
    // A chat that moves to the top (a new message) brings the list back up when it is near the top.
    val firstChatId = unpinnedChats.firstOrNull()?.id
    LaunchedEffect(firstChatId) {
        scrollToFirstChatIfNeeded(firstChatId, listState)
    }
    val displayState = when {
        isLoading && !initialLoadComplete && chats.isEmpty() -> "SKELETON"
        query.isBlank() && activeChats.isEmpty() && archivedChats.isEmpty() -> "EMPTY_STATE"
        else -> "LIST"
    }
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

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    if (searchOpen.value) {
                        TextField(
                            value = query,
                            onValueChange = onSearchQueryChanged,
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { ChatListScreenLambda1.INSTANCE23() },
                            leadingIcon = { ChatListScreenLambda1.INSTANCE24() },
                            trailingIcon = {
                                if (query.isNotEmpty()) {
                                    IconButton(onClick = { onSearchQueryChanged("") }, content = { ChatListScreenLambda1.INSTANCE25() })
                                }
                            },
                            singleLine = true,
                        )
                    } else {
                        AppTitleHeader(wsConnected)
                    }
                },
                navigationIcon = {
                    Box(modifier = Modifier.padding(start = 8.dp).clickable(onClick = onSettingsClick)) {
                        Avatar(name = currentUserName.orEmpty(), size = 36.dp, userId = userId, avatarUrl = currentUserAvatarUrl.orEmpty())
                    }
                },
                actions = {
                    IconButton(onClick = {
                        // Closing the search clears the query, so the full list comes back.
                        if (searchOpen.value) onSearchQueryChanged("")
                        searchOpen.value = !searchOpen.value
                    }) {
                        Icon(if (searchOpen.value) Icons.Filled.Close else Icons.Filled.Search, contentDescription = stringResource(R.string.search))
                    }
                    ChatListScreenMenuContent(
                        showOverflowMenu, onNewMessage, onGlobalSearch, onNewGroup, onNewChannel,
                        onSavedMessages, onScheduledMessages,
                    )
                },
            )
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
            when {
                query.isNotBlank() -> {
                    // Sections in the order ChatListScreenLambda2 emits them: joined chats, people,
                    // public groups and channels not joined yet, messages, then "show all" or
                    // "no results".
                    val matching = shownChats.filter { it.name.contains(query.trim(), ignoreCase = true) }
                    val joinedIds = matching.map { it.id }.toSet()
                    val globalChats = searchState.globalChatResults.filter { it.id !in joinedIds }
                    val globalGroups = globalChats.filter { it.type == "group" }
                    val globalChannels = globalChats.filter { it.type == "channel" }
                    val userResults = searchState.userResults
                    val messageResults = searchState.messageResults
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        if (matching.isNotEmpty()) {
                            item(key = "header_chats", contentType = "header") { NewChatSectionHeader(stringResource(R.string.section_chats)) }
                            items(matching.size, key = { "search_${matching[it].id}" }) { index ->
                                with(rowContent(matching)) { invoke(index) }
                            }
                        }
                        if (userResults.isNotEmpty()) {
                            item(key = "header_people", contentType = "header") { NewChatSectionHeader(stringResource(R.string.section_global_search)) }
                            items(userResults.size, key = { "user_${userResults[it].userId}" }) { index ->
                                val user = userResults[index]
                                NewChatUserRow(user.displayName, user.username, user.userId, user.avatarUrl, false) { onUserClick(user.userId) }
                            }
                        }
                        if (globalGroups.isNotEmpty()) {
                            item(key = "header_global_groups", contentType = "header") { NewChatSectionHeader(stringResource(R.string.notif_section_groups)) }
                            items(globalGroups.size, key = { "group_${globalGroups[it].id}" }) { index ->
                                ChatListItem(chat = globalGroups[index], onClick = { onChatClick(globalGroups[index]) }, currentUserId = currentUserId)
                            }
                        }
                        if (globalChannels.isNotEmpty()) {
                            item(key = "header_global_channels", contentType = "header") { NewChatSectionHeader(stringResource(R.string.section_channels)) }
                            items(globalChannels.size, key = { "channel_${globalChannels[it].id}" }) { index ->
                                ChatListItem(chat = globalChannels[index], onClick = { onChatClick(globalChannels[index]) }, currentUserId = currentUserId)
                            }
                        }
                        if (messageResults.isNotEmpty()) {
                            item(key = "header_messages", contentType = "header") { NewChatSectionHeader(stringResource(R.string.section_messages)) }
                            items(messageResults.size, key = { "msg_${messageResults[it].id}" }) { index ->
                                val message = messageResults[index]
                                Text(
                                    text = message.content,
                                    modifier = Modifier.fillMaxWidth().clickable { onMessageClick(message) }.padding(horizontal = 16.dp, vertical = 10.dp),
                                    maxLines = 2,
                                )
                            }
                        }
                        val anyResult = matching.isNotEmpty() || userResults.isNotEmpty() || messageResults.isNotEmpty() ||
                            globalGroups.isNotEmpty() || globalChannels.isNotEmpty()
                        if (anyResult) {
                            item(key = "see_all_results") {
                                TextButton(onClick = { onGlobalSearch(query) }, modifier = Modifier.padding(horizontal = 8.dp)) {
                                    Text(stringResource(R.string.btn_show_all))
                                }
                            }
                        }
                        if (!anyResult && !searchState.isSearching) {
                            item(key = "no_results") { NewChatEmptyText(stringResource(R.string.msg_no_results_search)) }
                        }
                    }
                }
                // The spinner shows only before the first load; later loads keep the list on screen.
                isLoading && !initialLoadComplete && chats.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                else -> {
                    ChatListPullToRefresh(
                        listState, error, archivedChats, show2faNudge, showBatteryNudge, pinnedChats, unpinnedChats,
                        onRetry, selectedTab, archivedChats.sumOf { it.unreadCount }, showArchivedExpanded, onChatClick,
                        userId, typingChats, verifiedUserIds, statusUserIds, onStatusClick, onMuteChat, onUnmuteChat,
                        onPinChat, onUnpinChat, onArchiveChat, onUnarchiveChat, onDeleteChat, onMarkAsRead, onLeaveChat,
                        onSetup2FA, nudgePrefs, nudgeDismissed, context, batteryNudgeDismissed,
                    )(this)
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
}

/** Label above the pinned chats. */
@Composable
internal fun PinnedHeader() {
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
    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
}
