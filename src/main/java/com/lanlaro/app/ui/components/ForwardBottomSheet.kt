/*
 * Shows a bottom sheet for picking the target chats when forwarding one message or a bulk
 * selection. The top-level composable derives the trimmed query, the recent, other and matching
 * chat lists, and the preview line. It then hands them, with the shared selection state, to
 * ForwardBottomSheetContent, which draws the sheet. The selection is a set of chat ids held in one
 * MutableState. The chips, the chat rows and the send button label all read it, and
 * ForwardBottomSheetChatToggle changes it. Whether the query is empty alone decides which lists
 * hold chats.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.Message

/**
 * Sheet that forwards a message ([message]) or, in bulk mode, the [selectedCount] selected
 * messages to up to 20 chats. The five chats with the latest messages come first as recent ones
 * while the search is empty; a search filters all chats by name.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForwardBottomSheet(
    message: Message?,
    chats: List<Chat>,
    isLoadingChats: Boolean,
    isForwarding: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onForward: (String, List<String>) -> Unit = DefaultOnForward(),
    isBulkMode: Boolean = false,
    selectedCount: Int = 0,
    onBulkForward: (List<String>) -> Unit = DefaultOnBulkForward(),
) {
    // Chat ids chosen so far, remembered while the sheet stays in composition. The value type is a
    // read-only Set, so every change must assign a new set, which is what makes the readers
    // recompose.
    val selectedChatIds = remember { mutableStateOf(emptySet<String>()) }
    // Raw text of the search field; the hint is keyed off this untrimmed value.
    val searchQuery = remember { mutableStateOf("") }
    // Trimming makes a query of only spaces count as empty, so the recent and other lists stay on
    // screen.
    val query = searchQuery.value.trim()
    // Hits match anywhere in the chat name, ignoring case; with an empty query this list stays
    // empty.
    val filteredChats = if (query.isEmpty()) emptyList() else chats.filter { it.name.contains(query, ignoreCase = true) }
    // The five chats whose last message has the largest sentAt, compared as text. A chat with no
    // last message sorts with an empty key, after every chat that has one. Fewer than five chats
    // give a shorter list.
    val recent = if (query.isEmpty()) chats.sortedByDescending { it.lastMessage?.sentAt.orEmpty() }.take(5) else emptyList()
    // Membership uses equality, so a chat already in the recent list is not repeated; the rest
    // keep the order of chats.
    val rest = if (query.isEmpty()) chats.filter { it !in recent } else emptyList()
    // Bulk mode shows the count and the title, as 3 × title. A text message shows its text, and a
    // message with a file shows the file's name, falling back to its content when the name is
    // null. No message gives an empty line.
    val previewText = when {
        isBulkMode -> "$selectedCount × ${stringResource(R.string.forward_title_message)}"
        message == null -> ""
        message.content.isNotBlank() && message.fileAttachment == null -> message.content
        else -> message.fileAttachment?.originalName ?: message.content
    }
    // Dismiss requests go straight to onDismiss, so the caller decides when the sheet leaves
    // composition.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = MaterialTheme.colorScheme.surface) {
        // Everything is passed by position, so this order must match ForwardBottomSheetContent's
        // parameters; Content() then runs with that object as receiver.
        with(
            ForwardBottomSheetContent(
                error, isLoadingChats, isForwarding, selectedChatIds, isBulkMode, onBulkForward, message, onForward,
                previewText, searchQuery, chats, recent, rest, filteredChats,
            )
        ) { Content() }
    }
}

/** Label of the sheet's send button: a spinner while forwarding, else the count of chosen chats. */
@Composable
fun ForwardButtonContent(isForwarding: Boolean, selectedChatIds: MutableState<Set<String>>) {
    // While forwarding, a small spinner in the button's text colour replaces the label.
    if (isForwarding) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = MaterialTheme.colorScheme.onPrimary)
    } else {
        val count = selectedChatIds.value.size
        // With two chats chosen, the label reads the forward text followed by (2); with none, it
        // shows the plain text.
        Text(if (count > 0) "${stringResource(R.string.btn_forward)} ($count)" else stringResource(R.string.btn_forward))
    }
}

/** Search field of the sheet: the hint while the query is empty, then the typed text. */
@Composable
fun SearchFieldDecoration(queryState: MutableState<String>, innerTextField: @Composable () -> Unit) {
    // The hint is drawn first and the field on top of it in the same Box, so typed text and the
    // cursor sit where the hint was.
    Box {
        // The hint goes away at the first typed character, a space included, because the untrimmed
        // value is checked.
        if (queryState.value.isEmpty()) {
            Text(stringResource(R.string.content_desc_search), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
        }
        innerTextField()
    }
}

/** Chips of the chosen chats; a tap on one removes it from the selection. */
fun LazyListScope.selectedChatChips(selectedChatIds: MutableState<Set<String>>, chats: List<Chat>) {
    // Chips follow the order of chats, not the order of selection; a selected id with no matching
    // chat gets no chip.
    val selected = chats.filter { it.id in selectedChatIds.value }
    // The chip_ prefix keeps these keys apart from the bare chat ids that forwardChatItems uses as
    // keys; keys must be unique within one lazy list.
    items(selected, key = { "chip_${it.id}" }) { chat ->
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f))
                .clickable(onClick = ForwardBottomSheetChatToggle(chat, selectedChatIds))
                .padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Long names are cut to one line with an ellipsis, so the close mark stays in view.
            Text(chat.name, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurface, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.width(4.dp))
            Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** The chat rows: the recent and the other chats, or the search hits while searching. */
fun LazyListScope.forwardChatItems(
    recent: List<Chat>,
    rest: List<Chat>,
    filteredChats: List<Chat>,
    selectedChatIds: MutableState<Set<String>>,
) {
    // The header appears only when the recent list has entries, which happens only while the query
    // is empty.
    if (recent.isNotEmpty()) {
        item(key = "recent_header") {
            Text(
                stringResource(R.string.section_recent),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
            )
        }
    }
    // At most one side holds chats at a time: recent plus rest without a query, the search hits
    // with one. Rows are keyed by chat id, so chats must not repeat an id.
    items(recent + rest + filteredChats, key = { it.id }) { chat -> ForwardChatRow(chat, selectedChatIds) }
}

/**
 * One selectable chat row with avatar, name and check mark; a tap anywhere on it toggles the chat
 * through the same toggle the chips use.
 */
@Composable
private fun ForwardChatRow(chat: Chat, selectedChatIds: MutableState<Set<String>>) {
    // Read from the state on each composition, so the mark follows every toggle.
    val isSelected = chat.id in selectedChatIds.value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = ForwardBottomSheetChatToggle(chat, selectedChatIds))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name = chat.name, size = 40.dp, avatarUrl = chat.avatarUrl)
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives the name the remaining width and pushes the check mark to the row's end.
        Text(chat.name, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Icon(
            if (isSelected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
            contentDescription = null,
            tint = if (isSelected) MaterialTheme.colorScheme.primary else Color.Gray,
            modifier = Modifier.size(22.dp).clip(CircleShape),
        )
    }
}
