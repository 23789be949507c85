package com.lanlaro.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.ClearHistoryDialog
import com.lanlaro.app.ui.components.DeleteChatDialog
import com.lanlaro.app.ui.components.MessageBubble
import com.lanlaro.app.ui.components.MessageComposer
import com.lanlaro.app.ui.components.MessageListItem
import com.lanlaro.app.ui.components.SingleDeleteDialog
import com.lanlaro.app.ui.navigation.routes.AttachmentDownloader
import com.lanlaro.app.ui.navigation.routes.collectSnackbarEvents
import com.lanlaro.app.ui.screens.chat.ScrollToBottomIcon
import com.lanlaro.app.ui.screens.chat.messageListItemKey
import com.lanlaro.app.ui.screens.chat.scrollToBottomOfMessages
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.MessageDelegate
import com.lanlaro.app.viewmodel.ReplyThreadDelegate
import com.lanlaro.app.viewmodel.loadOlderMessages
import com.lanlaro.app.viewmodel.sendTypingIndicator
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The chat route: opens [chatId] in the activity's ChatViewModel, shows its messages and sends
 * through the view model. Back closes the chat and reloads the list, as the route's pop-back does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    chatId: String,
    chatTitle: String,
    chatType: String,
    authViewModel: AuthViewModel,
    onBack: () -> Unit,
    onNavigateToSync: () -> Unit,
    onOpenProfile: (() -> Unit)?,
    chatViewModel: ChatViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity)
) {
    LaunchedEffect(chatId) { chatViewModel.openChat(chatId) }
    val detail by chatViewModel.chatDetailState.collectAsStateWithLifecycle()
    val authState by authViewModel.state.collectAsStateWithLifecycle()
    val statusOverrides by chatViewModel.messageStatusOverrides.collectAsStateWithLifecycle()
    val draftText by chatViewModel.draftText.collectAsStateWithLifecycle()
    val slowModeCountdown by chatViewModel.slowModeCountdown.collectAsStateWithLifecycle()
    val replyState by chatViewModel.replyState.collectAsStateWithLifecycle()
    val editingState by chatViewModel.editingState.collectAsStateWithLifecycle()
    val pinnedState by chatViewModel.messageDelegate.pinnedMessagesState.collectAsStateWithLifecycle()
    val savedIds by chatViewModel.messageDelegate.savedMessageIds.collectAsStateWithLifecycle()
    val reactions by chatViewModel.reactionsDelegate.messageReactions.collectAsStateWithLifecycle()
    val userInfoCache by chatViewModel.userInfoCache.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val messageToDeleteId = rememberSaveable { mutableStateOf<String?>(null) }
    val showChatMenu = rememberSaveable { mutableStateOf(false) }
    val showClearHistoryDialog = rememberSaveable { mutableStateOf(false) }
    val showDeleteChatDialog = rememberSaveable { mutableStateOf(false) }
    val downloadFile = remember(chatViewModel, context) { AttachmentDownloader(chatViewModel, context) }
    val currentUserId = authState.user?.id ?: ""
    val back = {
        chatViewModel.closeChat()
        onBack()
        chatViewModel.loadChats()
    }
    BackHandler(onBack = back)
    val messageOrder = compareBy<Message>({ it.createdAt }, { it.localSortSeq }, { it.id })
    // One older page at a time, keyed on the oldest message that is not pending.
    val loadOlder = {
        val d = chatViewModel.chatDetailState.value
        val oldestReal = d.messages.filter { !it.id.startsWith("pending_") }.minWithOrNull(messageOrder)
        if (!d.isLoadingOlder && d.hasMore && oldestReal != null) {
            chatViewModel.viewModelScope.launch { chatViewModel.loadOlderMessages(chatId, oldestReal, d) }
        }
    }
    // Sent messages are put first in the state; the list shows them oldest first.
    val messages = remember(detail.messages) {
        detail.messages.sortedWith(messageOrder)
    }
    val pinnedIds = remember(pinnedState) { pinnedState.messages.map { it.messageId }.toSet() }
    // In direct chats either side may manage messages; in groups and channels only owner or admin.
    val canModerate = detail.chat?.type == "direct" || detail.myRole == "owner" || detail.myRole == "admin"
    // Rows with their place in a run of messages from the same sender.
    val items = remember(messages) {
        messages.mapIndexed { i, m ->
            MessageListItem.MessageItem(
                m,
                i == 0 || messages[i - 1].senderId != m.senderId,
                i == messages.lastIndex || messages[i + 1].senderId != m.senderId
            )
        }
    }
    val listState = rememberLazyListState()
    val everLoaded = remember(chatId) { mutableStateOf(false) }
    val initialPaintReady = remember(chatId) { mutableStateOf(false) }
    val initialScrollDone = remember(chatId) { mutableStateOf(false) }
    LaunchedEffect(detail.isLoading, items.size) {
        initialScrollAndReady(detail.isLoading, items, null, listState, everLoaded, initialPaintReady, initialScrollDone)
    }
    // New rows follow the bottom only while the user is there; the keyboard does the same.
    LaunchedEffect(items.size) { if (initialScrollDone.value) chatScreen43(items, listState, 0.dp) }
    LaunchedEffect(listState, items) { chatScreen44(listState, items) }
    val showScrollToBottom = remember { derivedStateOf { !userIsAtBottom(listState) } }
    // Each scroll-to-bottom event of the view model (own sends) bumps the trigger.
    val scrollToBottomTrigger = remember { mutableIntStateOf(0) }
    LaunchedEffect(chatViewModel) { chatViewModel.scrollToBottomEvent.collect { scrollToBottomTrigger.intValue++ } }
    scrollToBottomIfTriggered(scrollToBottomTrigger.intValue, items, listState, showScrollToBottom)
    LaunchedEffect(listState.firstVisibleItemIndex, detail.hasMore) {
        if (listState.firstVisibleItemIndex == 0 && messages.isNotEmpty() && detail.hasMore) loadOlder()
    }
    val title = detail.chat?.name?.takeIf { it.isNotBlank() } ?: chatTitle
    // Snackbar events of the view model, shown with a Retry action when they carry one.
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarError = remember { mutableStateOf<String?>(null) }
    val snackbarRetry = remember { mutableStateOf<(() -> Unit)?>(null) }
    LaunchedEffect(chatViewModel) { collectSnackbarEvents(chatViewModel, snackbarError, snackbarRetry) }
    val retryLabel = stringResource(R.string.retry)
    LaunchedEffect(snackbarError.value) {
        val message = snackbarError.value ?: return@LaunchedEffect
        val retry = snackbarRetry.value
        val result = snackbarHostState.showSnackbar(message, actionLabel = if (retry != null) retryLabel else null)
        snackbarError.value = null
        if (result == SnackbarResult.ActionPerformed) retry?.invoke()
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column(modifier = Modifier.clickable(enabled = onOpenProfile != null) { onOpenProfile?.invoke() }) {
                        Text(title)
                        detail.typingUser?.let {
                            Text(
                                "$it ${stringResource(R.string.msg_is_typing)}",
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = back) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    Box {
                        IconButton(onClick = { showChatMenu.value = true }) {
                            Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.more_options))
                        }
                        DropdownMenu(expanded = showChatMenu.value, onDismissRequest = { showChatMenu.value = false }) {
                            val isMuted = detail.chat?.isMuted == true
                            DropdownMenuItem(
                                text = { Text(stringResource(if (isMuted) R.string.action_unmute else R.string.action_mute)) },
                                onClick = {
                                    showChatMenu.value = false
                                    if (isMuted) chatViewModel.unmuteChat(chatId) else chatViewModel.muteChat(0, chatId)
                                }
                            )
                            if (canModerate) {
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.menu_clear_history)) },
                                    onClick = { showChatMenu.value = false; showClearHistoryDialog.value = true }
                                )
                            }
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.action_delete)) },
                                onClick = { showChatMenu.value = false; showDeleteChatDialog.value = true }
                            )
                        }
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        bottomBar = {
            if (detail.canSendMessages) {
                val editingId = editingState.messageId
                MessageComposer(
                    onSend = { text ->
                        if (editingId != null) {
                            chatViewModel.messageDelegate.editMessage(editingId, text)
                        } else {
                            chatViewModel.sendMessage(chatId, text)
                        }
                    },
                    isSending = detail.isSending,
                    // Typing is sent at most once every 2 seconds.
                    onTextChanged = {
                        val now = System.currentTimeMillis()
                        if (now - chatViewModel.lastTypingSentAt >= 2000) {
                            chatViewModel.lastTypingSentAt = now
                            chatViewModel.viewModelScope.launch { chatViewModel.sendTypingIndicator(chatId) }
                        }
                    },
                    initialText = if (editingId != null) editingState.originalContent else "",
                    replyToSenderName = replyState.replyingTo?.senderName,
                    replyToContent = replyState.replyingTo?.content,
                    onCancelReply = { chatViewModel.replyThreadDelegate.cancelReplying() },
                    draftText = draftText,
                    onDraftTextChanged = { chatViewModel.draftDelegate.onDraftTextChanged(chatId, it) },
                    slowModeCountdown = slowModeCountdown,
                    chatName = title,
                    groupMembers = detail.groupMembers,
                    isE2E = detail.dmAesEnabled,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            if (detail.isLoading && messages.isEmpty()) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else if (messages.isEmpty() && detail.error != null) {
                Text(detail.error ?: "", modifier = Modifier.align(Alignment.Center))
            }
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().graphicsLayer { alpha = if (initialPaintReady.value) 1f else 0f }
            ) {
                itemsIndexed(items, key = { index, item -> messageListItemKey(index, item) }) { _, item ->
                    val message = item.message
                    MessageBubble(
                        message = message,
                        showSenderName = detail.chat?.type != "direct" && !message.isMine,
                        isFirstInSenderBlock = item.isFirstInSenderBlock,
                        isLastInSenderBlock = item.isLastInSenderBlock,
                        isPinned = message.id in pinnedIds,
                        reactions = reactions[message.id] ?: message.reactions,
                        onFileDownload = { m -> m.fileAttachment?.let(downloadFile) },
                        onPin = { chatViewModel.messageDelegate.pinMessage(chatId, it.id) },
                        onUnpin = { chatViewModel.messageDelegate.unpinMessage(chatId, it.id) },
                        onForward = { chatViewModel.openForwardSheet(it) },
                        onReply = if (detail.canSendMessages) {
                            { m -> chatViewModel.replyThreadDelegate._replyState.value = ReplyThreadDelegate.ReplyState(m) }
                        } else null,
                        onRetryPending = { chatViewModel.retryMessage(chatId, it) },
                        onDismissPending = { chatViewModel.removeOptimisticMessage(it.id) },
                        onReactionToggle = { m, emoji ->
                            chatViewModel.reactionsDelegate.toggleReaction(m.id, emoji, reactions[m.id] ?: m.reactions, currentUserId)
                        },
                        onEditMessage = {
                            chatViewModel.messageDelegate._editingState.value = MessageDelegate.EditingState(it.id, it.content)
                        },
                        onDeleteMessage = { messageToDeleteId.value = it.id },
                        canModerate = canModerate,
                        isSaved = message.id in savedIds,
                        onSaveToggle = {
                            if (it.id in savedIds) chatViewModel.messageDelegate.unsaveMessage(it.id)
                            else chatViewModel.messageDelegate.saveMessage(it.id)
                        },
                        onScrollToMessage = { id ->
                            val target = messages.indexOfFirst { it.id == id }
                            if (target >= 0) scope.launch { listState.animateScrollToItem(target) }
                        },
                        senderAdminTitle = detail.adminTitleMap[message.senderId],
                        chatName = title,
                        statusOverride = statusOverrides[message.id],
                        senderInfoLite = userInfoCache[message.senderId]
                    )
                }
            }
            if (showScrollToBottom.value && items.isNotEmpty()) {
                SmallFloatingActionButton(
                    onClick = { scope.launch { scrollToBottomOfMessages(listState, items) } },
                    modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp)
                ) { ScrollToBottomIcon() }
            }
        }
    }

    if (showClearHistoryDialog.value) {
        ClearHistoryDialog(
            {
                showClearHistoryDialog.value = false
                chatViewModel.clearChatHistory(chatId)
            },
            { showClearHistoryDialog.value = false }
        )
    }

    // After the delete the chat is closed and the route goes back, as Back does.
    if (showDeleteChatDialog.value) {
        DeleteChatDialog(
            {
                showDeleteChatDialog.value = false
                chatViewModel.deleteChat(chatId)
                back()
            },
            { showDeleteChatDialog.value = false }
        )
    }

    if (messageToDeleteId.value != null) {
        SingleDeleteDialog(
            {
                messageToDeleteId.value?.let { chatViewModel.messageDelegate.deleteMessage(it) }
                messageToDeleteId.value = null
            },
            { messageToDeleteId.value = null }
        )
    }
}

/**
 * Resends a failed message: an optimistic copy ("opt_" id) under its own local id; a queued one
 * ("pending_" + local id) leaves the offline queue first.
 */
private fun ChatViewModel.retryMessage(chatId: String, message: Message) {
    if (message.id.startsWith("opt_")) {
        removeOptimisticMessage(message.id)
        sendMessage(chatId, message.content, existingLocalId = message.id)
    } else {
        val localId = message.id.removePrefix("pending_")
        val queue = offlineQueue ?: return
        val pending = queue.getForChat(chatId).firstOrNull { it.localId == localId } ?: return
        queue.remove(localId)
        _chatDetailState.update { state -> state.copy(messages = state.messages.filter { it.id != message.id }) }
        sendMessage(chatId, pending.content, existingLocalId = localId)
    }
}
