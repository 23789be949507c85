/*
 * Shows the signed-in user's saved messages from the activity-scoped ChatViewModel, so this screen
 * and others share one savedMessagesState and one messageDelegate. SavedMessagesSyncScreen only
 * wires things up: it starts the load, feeds the state fields into SavedMessagesScreen and turns
 * its callbacks into delegate calls or navigation requests. SavedMessagesScreen picks a spinner, a
 * message or the list from isLoading and the list's size, and asks for the next page when the
 * derived load-more flag turns on. SavedMessageRow draws one entry with its own tap and unsave
 * targets.
 */
package com.lanlaro.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.BookmarkRemove
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.SavedMessage
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * The saved (bookmarked) messages, opened from the Saved Messages chat [chatId]: loads them from
 * the server, pages on near the end of the list and unsaves one on its button. Tapping one opens
 * the chat it was saved from (the nav graph follows navigateToChatId).
 */
@Composable
fun SavedMessagesSyncScreen(
    chatId: String,
    chatTitle: String,
    onBack: () -> Unit,
    chatViewModel: ChatViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity)
) {
    // Collection stops while the lifecycle is below STARTED, so a screen in the background does
    // not recompose on each state change.
    val state by chatViewModel.savedMessagesState.collectAsStateWithLifecycle()

    // Keyed on chatId, so the first page loads once when the screen is entered and again only if a
    // different chat id is passed; a recomposition alone does not reload.
    LaunchedEffect(chatId) { chatViewModel.messageDelegate.loadSavedMessages() }

    // The message id given to onNavigateToChat is dropped here, and only the chat id is written to
    // _navigateToChatId. The title shows the count only when it is above zero, so a count of 12
    // gives "Title (12)" and a count of 0 gives "Title".
    SavedMessagesScreen(
        savedMessages = state.messages,
        isLoading = state.isLoading,
        error = state.error,
        hasMore = state.hasMore,
        count = state.count,
        onBack = onBack,
        onUnsave = { messageId -> chatViewModel.messageDelegate.unsaveMessage(messageId) },
        onNavigateToChat = { savedChatId, _ -> chatViewModel._navigateToChatId.value = savedChatId },
        onLoadMore = { chatViewModel.messageDelegate.loadMoreSavedMessages() },
        title = chatTitle
    )
}

/** The list of saved messages with its count; [onNavigateToChat] gets the chat and message ids. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SavedMessagesScreen(
    savedMessages: List<SavedMessage>,
    isLoading: Boolean,
    error: String?,
    hasMore: Boolean,
    count: Int,
    onBack: () -> Unit,
    onUnsave: (String) -> Unit,
    onNavigateToChat: (String, String) -> Unit,
    onLoadMore: () -> Unit,
    title: String? = null
) {
    val listState = rememberLazyListState()
    // hasMore and isLoading are plain values, not state, so derivedStateOf would keep the first
    // ones it saw; the keys rebuild it each time either flag changes.
    val shouldLoadMore = remember(listState, hasMore, isLoading) {
        derivedStateOf(SavedMessagesShouldLoadMore(listState, hasMore, isLoading))
    }
    // The effect restarts each time the derived value flips, and then runs the block that
    // savedMessagesLoadMore builds around onLoadMore.
    LaunchedEffect(shouldLoadMore.value, block = savedMessagesLoadMore(shouldLoadMore, onLoadMore))

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text((title ?: stringResource(R.string.SavedMessagesTitle)) + if (count > 0) " ($count)" else "") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The branches are checked in order. The spinner shows only while nothing is listed
            // yet. With an empty list and no load running, the error text shows, or the
            // placeholder if there is no error. Once any message is listed, the list stays up
            // during later page loads, and an error is not shown.
            when {
                isLoading && savedMessages.isEmpty() ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                savedMessages.isEmpty() ->
                    Text(
                        text = error ?: stringResource(R.string.screen_saved_messages),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                else -> LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    // Keys must be unique within the list, so the same messageId appearing twice
                    // makes the LazyColumn fail.
                    items(savedMessages, key = { it.messageId }) { saved ->
                        SavedMessageRow(saved, { onNavigateToChat(saved.chatId, saved.messageId) }) { onUnsave(saved.messageId) }
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

@Composable
private fun SavedMessageRow(saved: SavedMessage, onClick: () -> Unit, onUnsave: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Joins the chat name and the sender, leaving out a null chat name or a blank sender.
            // "Chat" with "Sender" gives "Chat · Sender"; "Chat" with "" gives just "Chat".
            Text(
                text = listOfNotNull(saved.chatName, saved.senderName.ifBlank { null }).joinToString(" · "),
                fontSize = 13.sp,
                color = MaterialTheme.colorScheme.primary
            )
            // Long messages are cut to four lines ending in an ellipsis; the full text is in the
            // chat the row opens.
            Text(
                text = saved.content,
                fontSize = 15.sp,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onSurface
            )
            // savedAt is shown exactly as the model holds it, without any date formatting.
            Text(text = saved.savedAt, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        IconButton(onClick = onUnsave) {
            Icon(Icons.Default.BookmarkRemove, contentDescription = null)
        }
    }
}
