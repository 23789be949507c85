package com.lanlaro.app.ui.screens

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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.SavedMessage

/** The messages saved from all chats, newest first; a tap opens the message in its chat. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SavedMessagesScreen(
    savedMessages: List<SavedMessage>, isLoading: Boolean, error: String?, hasMore: Boolean, count: Int,
    onBack: () -> Unit, onUnsave: (String) -> Unit, onNavigateToChat: (String, String) -> Unit, onLoadMore: () -> Unit
) {
    val listState = rememberLazyListState()
    val shouldLoadMore = remember(hasMore, isLoading) { derivedStateOf(SavedMessagesShouldLoadMore(listState, hasMore, isLoading)) }
    LaunchedEffect(shouldLoadMore.value, block = savedMessagesLoadMore(shouldLoadMore, onLoadMore))
    // The search looks through the loaded messages (the server's list takes no query): text, chat or sender.
    val query = remember { mutableStateOf("") }
    val q = query.value.trim()
    val shown = if (q.isEmpty()) savedMessages
        else savedMessages.filter { m -> listOfNotNull(m.content, m.chatName, m.senderName).any { it.contains(q, ignoreCase = true) } }
    Scaffold(topBar = {
        TopAppBar(title = { Text("${stringResource(R.string.screen_saved_messages)} ($count)") }, navigationIcon = { BackIcon(onBack) })
    }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp),
                singleLine = true,
                placeholder = ComposableSingletonsRegisterScreenKtLambda1.lambda21.content,
                leadingIcon = ComposableSingletonsRegisterScreenKtLambda1.lambda22.content,
                trailingIcon = if (query.value.isEmpty()) null else {
                    { IconButton(onClick = { query.value = "" }) { ComposableSingletonsRegisterScreenKtLambda1.lambda23.content() } }
                }
            )
            Box(modifier = Modifier.fillMaxSize()) {
                when {
                    isLoading && savedMessages.isEmpty() -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    error != null && savedMessages.isEmpty() -> Text(error, modifier = Modifier.align(Alignment.Center))
                }
                LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    items(shown, key = { it.messageId }) { m ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable { onNavigateToChat(m.chatId, m.messageId) }.padding(16.dp, 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(listOfNotNull(m.chatName, m.senderName.ifBlank { null }).joinToString(" · "), style = MaterialTheme.typography.labelMedium)
                                Text(m.content, maxLines = 3, overflow = TextOverflow.Ellipsis)
                            }
                            TextButton(onClick = { onUnsave(m.messageId) }) { Text(stringResource(R.string.btn_unsave)) }
                        }
                    }
                }
            }
        }
    }
}
