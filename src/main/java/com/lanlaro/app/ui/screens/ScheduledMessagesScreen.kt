/*
 * Lists scheduled messages from caller-supplied state and reports every action through callbacks,
 * so no loading or sending happens here. Paging uses the same derived load-more flag and effect as
 * the saved messages screen. A single nullable state holds the message being edited. While it is
 * set, an AlertDialog with a text field is drawn over the list, and confirming or dismissing
 * clears it.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.lanlaro.app.data.model.ScheduledMessage

/** The caller's scheduled messages, soonest first: edit the text, send now or cancel each. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduledMessagesScreen(
    scheduledMessages: List<ScheduledMessage>, isLoading: Boolean, error: String?, hasMore: Boolean,
    onBack: () -> Unit, onEdit: (String, String) -> Unit, onSendNow: (String) -> Unit, onCancel: (String) -> Unit,
    onLoadMore: () -> Unit
) {
    val listState = rememberLazyListState()
    // The remember keys rebuild the derived flag when hasMore or isLoading change, since those are
    // plain parameters the derivation would otherwise keep from its first run.
    val shouldLoadMore = remember(hasMore, isLoading) { derivedStateOf(SavedMessagesShouldLoadMore(listState, hasMore, isLoading)) }
    LaunchedEffect(shouldLoadMore.value, block = savedMessagesLoadMore(shouldLoadMore, onLoadMore))
    // null means no dialog. Setting a message opens the editor for it.
    val editing = remember { mutableStateOf<ScheduledMessage?>(null) }
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.screen_scheduled_messages)) }, navigationIcon = { BackIcon(onBack) })
    }) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The spinner and the error text are drawn in the same Box as the list, but only when
            // the list is empty, so they never cover any rows.
            when {
                isLoading && scheduledMessages.isEmpty() -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                error != null && scheduledMessages.isEmpty() -> Text(error, modifier = Modifier.align(Alignment.Center))
            }
            // The list is always composed, even when empty, so listState keeps its scroll position
            // across loads.
            LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                items(scheduledMessages, key = { it.messageId }) { m ->
                    Column(modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
                        Text(m.scheduledAt, style = MaterialTheme.typography.labelMedium)
                        Text(m.content, maxLines = 3, overflow = TextOverflow.Ellipsis)
                        Row {
                            TextButton(onClick = { editing.value = m }) { Text(stringResource(R.string.menu_edit)) }
                            // Send now and cancel call back at once, without asking for
                            // confirmation.
                            TextButton(onClick = { onSendNow(m.messageId) }) { Text(stringResource(R.string.send_now)) }
                            TextButton(onClick = { onCancel(m.messageId) }) { Text(stringResource(R.string.cancel)) }
                        }
                    }
                }
            }
        }
    }
    editing.value?.let { m ->
        val text = remember(m.messageId) { mutableStateOf(m.content) }
        // The field's text is remembered per messageId, so opening a different message starts from
        // that message's content. OK stays disabled for blank text, and it sends the new text
        // before it closes the dialog.
        AlertDialog(
            onDismissRequest = { editing.value = null },
            confirmButton = {
                TextButton(onClick = { onEdit(m.messageId, text.value); editing.value = null }, enabled = text.value.isNotBlank()) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = { TextButton(onClick = { editing.value = null }) { Text(stringResource(R.string.cancel)) } },
            text = { OutlinedTextField(value = text.value, onValueChange = { text.value = it }) }
        )
    }
}
