package com.lanlaro.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.MessageBubble
import com.lanlaro.app.ui.components.MessageComposer
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.loadOlderMessages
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
    val back = {
        chatViewModel.closeChat()
        onBack()
        chatViewModel.loadChats()
    }
    BackHandler(onBack = back)
    // One older page at a time, keyed on the oldest message that is not pending.
    val loadOlder = {
        val d = chatViewModel.chatDetailState.value
        val oldestReal = d.messages.firstOrNull { !it.id.startsWith("pending_") }
        if (!d.isLoadingOlder && d.hasMore && oldestReal != null) {
            chatViewModel.viewModelScope.launch { chatViewModel.loadOlderMessages(chatId, oldestReal, d) }
        }
    }
    // Sent messages are put first in the state; the list shows them oldest first.
    val messages = remember(detail.messages, statusOverrides) {
        detail.messages
            .map { m -> statusOverrides[m.id]?.let { m.copy(status = it) } ?: m }
            .sortedWith(compareBy<Message>({ it.createdAt }, { it.localSortSeq }, { it.id }))
    }
    val listState = rememberLazyListState()
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex)
    }
    LaunchedEffect(listState.firstVisibleItemIndex, detail.hasMore) {
        if (listState.firstVisibleItemIndex == 0 && messages.isNotEmpty() && detail.hasMore) loadOlder()
    }
    val title = detail.chat?.name?.takeIf { it.isNotBlank() } ?: chatTitle
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = back) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        },
        bottomBar = {
            if (detail.canSendMessages) {
                MessageComposer(
                    onSend = { text -> chatViewModel.sendMessage(chatId, text) },
                    isSending = detail.isSending,
                    draftText = draftText,
                    onDraftTextChanged = { chatViewModel.draftDelegate.onDraftTextChanged(chatId, it) },
                    slowModeCountdown = slowModeCountdown,
                    chatName = title,
                    groupMembers = detail.groupMembers,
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
            Column(modifier = Modifier.fillMaxSize()) {
                LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    items(messages, key = { it.id }) { message ->
                        MessageBubble(
                            message = message,
                            showSenderName = detail.chat?.type != "direct" && !message.isMine &&
                                message.senderId != authState.user?.id,
                            chatName = title
                        )
                    }
                }
            }
        }
    }
}
