/*
 * Builds the body of the forward sheet from state and lists the caller computes: a header with the
 * title and forward button, a preview card, a search field, an optional error line, a row of
 * selected-chat chips, and either a loading spinner or the chat list. Two MutableStates from the
 * caller are shared through the whole layout. selectedChatIds drives the button's enabled state,
 * the button label, the chip row and the list items. searchQuery is written by the text field. The
 * recent, rest and filteredChats lists arrive already computed, so typing here only updates the
 * query state, and any refiltering depends on the caller recomposing with new lists.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.Message

/**
 * Sheet body for [ForwardBottomSheet].
 */
class ForwardBottomSheetContent(
    private val error: String?,
    private val isLoadingChats: Boolean,
    private val isForwarding: Boolean,
    private val selectedChatIds: MutableState<Set<String>>,
    private val isBulkMode: Boolean,
    private val onBulkForward: Function1<List<String>, Unit>,
    private val message: Message?,
    private val onForward: Function2<String, List<String>, Unit>,
    private val previewText: String,
    private val searchQuery: MutableState<String>,
    private val chats: List<Chat>,
    private val recent: List<Chat>,
    private val rest: List<Chat>,
    private val filteredChats: List<Chat>,
) {
    /** Sheet column body (caller wraps in ModalBottomSheet). */
    @Composable
    fun ColumnScope.Content() {
        // The bottom padding of 24dp keeps the last list row clear of the sheet edge. The inner
        // rows set their own horizontal insets, so this column stays full width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) makes the title take all the space left over in the row, which pushes
                // the forward button to the end.
                Text(
                    text = stringResource(R.string.btn_forward),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // The button is disabled while nothing is selected or while a forward is in
                // progress, which blocks a second forward until isForwarding turns false. For
                // example, a selection of 2 chats with isForwarding false enables it, and any
                // empty selection disables it.
                val isDisabled = selectedChatIds.value.isEmpty() || isForwarding
                // The kind-0 ForwardBottomSheetCallback reads selectedChatIds.value when clicked,
                // not when composed. It re-checks that the set is non-empty and converts it to a
                // list. In bulk mode it calls onBulkForward. Otherwise it calls onForward with the
                // message id, and does nothing when message is null.
                Button(
                    onClick = ForwardBottomSheetCallback(
                        isBulkMode,
                        onBulkForward,
                        message,
                        onForward,
                        selectedChatIds,
                    ),
                    enabled = !isDisabled,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary,
                        disabledContainerColor = MaterialTheme.colorScheme.primary.copy(
                            alpha = 0.4f
                        )
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // ForwardButtonContent receives the same forwarding flag and selection state
                    // that decide the enabled state above.
                    ForwardButtonContent(isForwarding, selectedChatIds)
                }
            }
            // The order of modifiers matters here. The first padding is the outer margin, clip and
            // background paint the rounded card, and the last padding of 12dp is the inner spacing
            // inside the colored area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This is a fixed 3 by 32dp accent bar in the primary color. Its height does not
                // follow the preview text, which can run to two lines.
                Box(
                    Modifier
                        .width(3.dp)
                        .height(32.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(MaterialTheme.colorScheme.primary)
                )
                Spacer(Modifier.width(10.dp))
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // In bulk mode the label is the generic forward title. Otherwise it is the
                    // sender name when it has visible characters. A null message, a null sender
                    // name or a blank name such as "  " falls back to the forward_title_message
                    // string.
                    val previewLabel = when {
                        isBulkMode -> stringResource(R.string.btn_forward)
                        else -> message?.senderName?.takeIf { !it.isBlank() }
                            ?: stringResource(R.string.forward_title_message)
                    }
                    Text(
                        text = previewLabel,
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The preview is built by the caller and is cut to two lines with an ellipsis,
                    // so a long message does not make the card grow.
                    val displayText = previewText
                    Text(
                        text = displayText,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = stringResource(R.string.content_desc_search),
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(8.dp))
                // Each keystroke writes straight into the caller's searchQuery state, and the
                // field shows whatever that state holds. Clearing the state elsewhere therefore
                // also clears the field.
                val queryState = searchQuery
                val style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
                val cursorBrush = SolidColor(MaterialTheme.colorScheme.primary)
                // The decoration lambda hands both the query state and innerTextField to
                // SearchFieldDecoration, which must place innerTextField for the editable text to
                // appear at all.
                BasicTextField(
                    value = queryState.value,
                    onValueChange = { queryState.value = it },
                    modifier = Modifier.weight(1f),
                    textStyle = style,
                    cursorBrush = cursorBrush,
                    singleLine = true,
                ) { innerTextField ->
                    SearchFieldDecoration(queryState, innerTextField)
                }
            }
            // The error line is composed only when error is non-null, so a null error adds no
            // space between the search field and the chips.
            error?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 13.sp
                )
            }
            // The chip row and its spacer exist only while at least one chat is selected.
            // selectedChatChips gets the full chats list rather than filteredChats, so the chips
            // do not depend on the current search.
            if (selectedChatIds.value.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    selectedChatChips(selectedChatIds, chats)
                }
            }
            Spacer(Modifier.height(8.dp))
            // While chats load, a 200dp box holds the spinner. Once loaded, the list has a fixed
            // height of 360dp, which caps the sheet's height however many chats there are.
            if (isLoadingChats) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(360.dp)
                ) {
                    // forwardChatItems gets both the recent/rest split and filteredChats, along
                    // with the shared selection state that ForwardBottomSheetChatToggle updates.
                    forwardChatItems(
                        recent,
                        rest,
                        filteredChats,
                        selectedChatIds,
                    )
                }
            }
        }
    }
}
