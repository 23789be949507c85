/*
 * Scrolls the list to the message matching the search ID and marks it highlighted for 1.5 seconds,
 * then clears the mark; a null ID or one not found does nothing.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.ui.components.MessageListItem
import kotlinx.coroutines.delay

/**
 * LaunchedEffect: scrolls to and highlights the target message in search results.
 */
suspend fun searchHighlightEffect(
    searchHighlightId: String?,
    messagesWithDates: List<MessageListItem>,
    listState: LazyListState,
    highlightedMessageId: MutableState<String?>
) {
    searchHighlightId?.let { messageId ->
        val index = messagesWithDates.indexOfFirst { item ->
            item is MessageListItem.MessageItem && item.message.id == messageId
        }
        if (index >= 0) {
            // scrollToItem suspends until the jump is done, so the highlight is set only once the
            // item is in place.
            listState.scrollToItem(index)
            highlightedMessageId.value = messageId
            delay(1500L)
            highlightedMessageId.value = null
        }
    }
}
