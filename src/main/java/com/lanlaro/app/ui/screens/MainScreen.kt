/*
 * Reads the chat list and auth state from their view models, starts chat-list loading once, and
 * then draws one of two pages. The new-chat page is wired to contacts, invite-link joining, user
 * and channel search, and channel subscription. The chat list is wired to chat actions, folders,
 * statuses and search. Both pages open people through startChatWith, which reuses an existing
 * direct chat before asking the view model for a new one. Callbacks mostly forward to
 * ChatViewModel or its delegates, and route strings such as saved_messages go out through
 * onNavigate.
 */
package com.lanlaro.app.ui.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.ui.navigation.AccountSwitcherTrigger
import com.lanlaro.app.ui.navigation.routes.ChatActionLauncher
import com.lanlaro.app.ui.navigation.routes.chatListStartup
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.ChatViewModelMediaDelegate
import com.lanlaro.app.viewmodel.markChatReadFromList
import com.lanlaro.app.viewmodel.pinChat
import com.lanlaro.app.viewmodel.refreshChats
import com.lanlaro.app.viewmodel.subscribeToPopularChannel
import kotlinx.coroutines.launch

/**
 * The chats tab ("main_chat_list") and, with [initialShowNewChat], the new-chat page ("new_chat").
 * The bottom bar is drawn by the nav graph. Chats come from [ChatViewModel.chatListState], cached
 * first and then from the network (chatListStartup); a chat opened or started here goes through
 * [onNavigateToChat], or, for a new chat, through the view model's navigateToChatId.
 */
@Composable
fun MainScreen(
    authViewModel: AuthViewModel,
    chatViewModel: ChatViewModel,
    initialShowNewChat: Boolean = false,
    onNavigateToChat: (String) -> Unit,
    onNavigateToNewChat: () -> Unit,
    onNavigateToCalls: () -> Unit,
    onNavigateToContacts: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToStatus: () -> Unit = {},
    onNavigateToNewGroup: () -> Unit = {},
    onNavigateToNewChannel: () -> Unit = {},
    onNavigateToSearch: () -> Unit = {},
    onNavigateToDiscover: () -> Unit = {},
    onNavigate: (String) -> Unit = {},
) {
    val context = LocalContext.current
    // Both flows are collected with the lifecycle, so updates are taken only while the lifecycle
    // is at least started.
    val chatListState by chatViewModel.chatListState.collectAsStateWithLifecycle()
    val authState by authViewModel.state.collectAsStateWithLifecycle()
    // The same chats list feeds the list page and startChatWith.
    val chats = chatListState.chats
    // Null when the auth state holds no user; it is passed on to the chat list.
    val currentUserId = authState.user?.id

    // Runs once each time this screen enters composition, in either mode.
    LaunchedEffect(Unit) {
        chatListStartup(context, authViewModel, chatViewModel)
    }

    // A direct chat that already exists is opened; otherwise the view model creates one and the
    // nav graph opens it when navigateToChatId is set.
    val startChatWith: (String) -> Unit = { userId ->
        val existing = chats.firstOrNull { it.type == "direct" && it.otherUserId == userId }
        if (existing != null) onNavigateToChat(existing.id) else chatViewModel.createChatWithUser(userId)
    }

    // The parameter fixes the mode, and each branch collects only its own flows. startChatWith,
    // used in both, looks only at direct chats: a group containing the user does not count, so
    // without a direct chat a tap goes to createChatWithUser.
    if (initialShowNewChat) {
        val contactsState by chatViewModel.contactsScreenState.collectAsStateWithLifecycle()
        val popularChannels by chatViewModel.popularChannels.collectAsStateWithLifecycle()
        // joinState is the join-by-link delegate's state. Its pending chat, request-sent and error
        // fields are handed to the page for the private-group request step.
        val joinState by chatViewModel.joinByLinkDelegate.joinByLinkState.collectAsStateWithLifecycle()
        // Null when there is no owner, and then the back button does nothing.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Set once a join starts here, so a chat joined earlier elsewhere does not open this page.
        var joinStarted by remember { mutableStateOf(false) }
        // Contacts and popular channels are requested once on entry.
        LaunchedEffect(Unit) {
            chatViewModel.contactsDelegate.loadContacts()
            chatViewModel.channelDelegate.loadPopularChannels()
        }
        // Runs on entry and again whenever joinedChatId changes. A null id does nothing.
        LaunchedEffect(joinState.joinedChatId) {
            val joined = joinState.joinedChatId
            if (joinStarted && joined != null) onNavigateToChat(joined)
        }
        // User search returns the repository's data only on ApiResult.Success and an empty list
        // otherwise. Subscribing runs in the channel delegate's scope. Join requests and invite
        // codes go to the view model, whose joinByLinkState feeds the flags passed here.
        NewChatScreen(
            contacts = contactsState.contacts,
            isLoadingContacts = contactsState.isLoading,
            onBack = { backDispatcher?.onBackPressed() },
            onContactClick = startChatWith,
            onCreateGroup = onNavigateToNewGroup,
            onJoinByLink = { link ->
                joinStarted = true
                chatViewModel.joinByInviteCode(link)
            },
            isJoiningByLink = joinState.isJoining,
            joinByLinkError = joinState.error,
            joinByLinkErrorType = joinState.errorType,
            joinPendingChatId = joinState.pendingChatId,
            joinPendingChatName = joinState.pendingChatName,
            joinRequestSent = joinState.requestSent,
            onSendJoinRequestMessage = { chatId, message -> chatViewModel.joinByLinkDelegate.sendJoinRequestMessage(chatId, message) },
            currentUsername = authState.user?.username,
            popularChannels = popularChannels,
            onSubscribeChannel = { channelId ->
                chatViewModel.channelDelegate.scope.launch { chatViewModel.channelDelegate.subscribeToPopularChannel(channelId) }
            },
            onChannelClick = onNavigateToChat,
            onSearchUsers = { query ->
                (chatViewModel.repository.searchUsers(query) as? ApiResult.Success)?.data ?: emptyList()
            },
            onSearchChannels = { query -> chatViewModel.channelDelegate.searchPublicChannels(query) },
            onCreateChannel = onNavigateToNewChannel,
            onExploreCommunities = onNavigateToDiscover,
            onScanQr = { onNavigate("qr_scanner") },
        )
    } else {
        // These flows are collected only in list mode.
        val searchState by chatViewModel.searchState.collectAsStateWithLifecycle()
        // Verified ids, statuses and folders come from separate flows and are passed through
        // unchanged.
        val verifiedUserIds by chatViewModel.verifiedUserIds.collectAsStateWithLifecycle()
        val contactStatuses by chatViewModel.contactStatuses.collectAsStateWithLifecycle()
        val myStatuses by chatViewModel.myStatuses.collectAsStateWithLifecycle()
        // Offline and typing state come straight from the view model's underscore-named flows.
        val isOffline by chatViewModel._isOffline.collectAsStateWithLifecycle()
        val typing by chatViewModel._chatListTyping.collectAsStateWithLifecycle()
        val chatFolders by chatViewModel.chatFolders.collectAsStateWithLifecycle()
        // activeFolderId comes back from the view model. Selecting or deleting a folder goes
        // through ChatViewModelMediaDelegate with kinds 5 and 6, and creating one goes through
        // ChatActionLauncher.
        val activeFolderId by chatViewModel.activeFolderId.collectAsStateWithLifecycle()
        // With no user, currentUserName and the avatar are null and twoFactorEnabled is true. A
        // null displayName also gives a null name, while a blank one falls back to the username.
        val user = authState.user
        // A blank global search still opens search but leaves the query unchanged. typingChats
        // keeps only each typing entry's username, and mute passes seconds before the chat id.
        // Mark-as-read runs in viewModelScope, myStatusCount is just the list size, and an avatar
        // long press sets the shared AccountSwitcherTrigger flag.
        ChatListScreen(
            chats = chats,
            isLoading = chatListState.isLoading,
            initialLoadComplete = chatListState.initialLoadComplete,
            isRefreshing = chatListState.isRefreshing,
            error = chatListState.error,
            searchState = searchState,
            currentUserName = user?.displayName?.ifBlank { user.username },
            currentUserId = currentUserId,
            currentUserAvatarUrl = user?.avatarUrl,
            onChatClick = { chat -> onNavigateToChat(chat.id) },
            onNewChat = startChatWith,
            onSettingsClick = onNavigateToSettings,
            onSearchQueryChanged = { chatViewModel.searchDelegate.onSearchQueryChanged(it) },
            onUserClick = startChatWith,
            onMessageClick = { message -> onNavigateToChat(message.chatId) },
            onRefresh = { chatViewModel.refreshChats() },
            onRetry = { chatViewModel.loadChats() },
            onMuteChat = { chat, seconds -> chatViewModel.muteChat(seconds, chat.id) },
            onUnmuteChat = { chatViewModel.unmuteChat(it.id) },
            onPinChat = { chatViewModel.pinChat(it.id) },
            onUnpinChat = { chatViewModel.unpinChat(it.id) },
            onArchiveChat = { chatViewModel.archiveChat(it.id) },
            onUnarchiveChat = { chatViewModel.unarchiveChat(it.id) },
            onDeleteChat = { chatViewModel.deleteChat(it.id) },
            onMarkAsRead = { chat -> chatViewModel.viewModelScope.launch { chatViewModel.markChatReadFromList(chat.id) } },
            onLeaveChat = { chatViewModel.leaveGroup(it.id) },
            onNewMessage = onNavigateToNewChat,
            onNewGroup = onNavigateToNewGroup,
            onNewChannel = onNavigateToNewChannel,
            onGlobalSearch = { query ->
                if (query.isNotBlank()) chatViewModel.onAdvancedSearchQueryChanged(query)
                onNavigateToSearch()
            },
            onSavedMessages = { onNavigate("saved_messages") },
            onScheduledMessages = { onNavigate("scheduled_messages") },
            typingChats = typing.mapValues { it.value.username },
            isOffline = isOffline,
            twoFactorEnabled = user?.twoFactorEnabled ?: true,
            onSetup2FA = { onNavigate("password_security") },
            verifiedUserIds = verifiedUserIds,
            customFolders = chatFolders,
            activeFolderId = activeFolderId,
            onFolderSelected = { ChatViewModelMediaDelegate(chatViewModel, 5).invoke(it as Any?) },
            onCreateFolder = ChatActionLauncher(chatViewModel, 1),
            onEditFolder = { folderId, name, color, emoji -> chatViewModel.folderDelegate.updateFolder(folderId, name, color, emoji) },
            onDeleteFolder = { ChatViewModelMediaDelegate(chatViewModel, 6).invoke(it as Any?) },
            subscriptionTier = user?.subscriptionTier,
            contactStatuses = contactStatuses,
            myStatusCount = myStatuses.size,
            onStatusClick = onNavigateToStatus,
            onAvatarLongPress = { AccountSwitcherTrigger.requested.value = true },
        )
    }
}
