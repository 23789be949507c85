package com.lanlaro.app.ui.screens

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
import androidx.compose.material.icons.filled.Edit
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ChatFolder
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.StatusUser

import com.lanlaro.app.ui.components.Avatar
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
    val searchOpen = remember { mutableStateOf(false) }
    val showOverflowMenu = remember { mutableStateOf(false) }
    val showArchivedExpanded = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val userId = currentUserId.orEmpty()
    val statusUserIds = contactStatuses.map { it.userId }.toSet()
    val query = searchState.query
    val archivedChats = chats.filter { it.isArchived }
    val activeChats = chats.filter { !it.isArchived }
    val pinnedChats = activeChats.filter { it.isPinned }.sortedByDescending { it.pinnedAt }
    val unpinnedChats = activeChats.filter { !it.isPinned }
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
                            placeholder = { Text(stringResource(R.string.search)) },
                            singleLine = true,
                        )
                    } else {
                        Text(stringResource(R.string.app_name), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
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
            FloatingActionButton(onClick = onNewMessage) {
                Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.screen_new_chat))
            }
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            when {
                query.isNotBlank() -> {
                    val matching = chats.filter { it.name.contains(query.trim(), ignoreCase = true) }
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        items(matching.size, key = { "search_${matching[it].id}" }) { index ->
                            with(rowContent(matching)) { invoke(index) }
                        }
                        items(searchState.userResults.size, key = { "user_${searchState.userResults[it].userId}" }) { index ->
                            val user = searchState.userResults[index]
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable { onUserClick(user.userId) }.padding(horizontal = 16.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Avatar(name = user.displayName.ifBlank { user.username }, userId = user.userId, avatarUrl = user.avatarUrl)
                                Column(modifier = Modifier.padding(start = 12.dp)) {
                                    Text(user.displayName.ifBlank { user.username }, fontWeight = FontWeight.SemiBold)
                                    Text("@${user.username}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                                }
                            }
                        }
                        items(searchState.messageResults.size, key = { "msg_${searchState.messageResults[it].id}" }) { index ->
                            val message = searchState.messageResults[index]
                            Text(
                                text = message.content,
                                modifier = Modifier.fillMaxWidth().clickable { onMessageClick(message) }.padding(horizontal = 16.dp, vertical = 10.dp),
                                maxLines = 2,
                            )
                        }
                    }
                }
                // The spinner shows only before the first load; later loads keep the list on screen.
                isLoading && !initialLoadComplete && chats.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                else -> {
                    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                        if (error != null || isOffline) {
                            item(key = "error_banner") {
                                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Text(error.orEmpty(), modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                                    TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
                                }
                            }
                        }
                        if (archivedChats.isNotEmpty()) {
                            item(key = "archived_row") {
                                ArchivedChatsRowContent(
                                    archivedChats.size, archivedChats.sumOf { it.unreadCount }, showArchivedExpanded.value,
                                ) { showArchivedExpanded.value = !showArchivedExpanded.value }()
                            }
                            if (showArchivedExpanded.value) {
                                items(archivedChats.size, key = { "archived_${archivedChats[it].id}" }) { index ->
                                    with(rowContent(archivedChats)) { invoke(index) }
                                }
                            }
                        }
                        items(pinnedChats.size, key = { pinnedChats[it].id }) { index ->
                            with(rowContent(pinnedChats)) { invoke(index) }
                        }
                        items(unpinnedChats.size, key = { unpinnedChats[it].id }) { index ->
                            with(rowContent(unpinnedChats)) { invoke(index) }
                        }
                        if (activeChats.isEmpty() && archivedChats.isEmpty()) {
                            item(key = "empty") {
                                Text(
                                    stringResource(R.string.hint_add_contacts_tab),
                                    modifier = Modifier.fillMaxWidth().padding(32.dp),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
