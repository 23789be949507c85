/*
 * Keeps the stored message count matched to the list and reacts when items are added after the
 * initial scroll. Near the top it holds the view in place; if the user was at the bottom, it
 * follows the bottom.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.lanlaro.app.ui.components.MessageListItem
import com.lanlaro.app.ui.screens.chat.scrollToBottom
import com.lanlaro.app.ui.screens.chat.tailHasMedia

/**
 * Sync previousMessageCount + auto-scroll
 */
@Composable
private fun syncPreviousMessageCount(
    previousMessageCount: MutableIntState,
    messagesWithDates: List<MessageListItem>,
    listState: LazyListState,
    wasAtBottom: MutableState<Boolean>,
    initialScrollDone: MutableState<Boolean>,
) {
    LaunchedEffect(messagesWithDates.size) {
        val prevCount = previousMessageCount.intValue
        val newCount = messagesWithDates.size

        if (initialScrollDone.value && prevCount > 0 && newCount > prevCount) {
            // Example: 20 items grow to 30 at first visible index 2; scrolling to index 12 keeps
            // the same row on screen if the ten were added above it.
            if (listState.firstVisibleItemIndex < 5) {
                // 在頂部 → 補償 delta 以保持位置
                val delta = newCount - prevCount
                listState.scrollToItem(
                    listState.firstVisibleItemIndex + delta,
                    listState.firstVisibleItemScrollOffset,
                )
            } else if (wasAtBottom.value) {
                // 在底部 → auto-scroll 到底部（animate=false）
                listState.scrollToBottom(newCount, messagesWithDates.tailHasMedia(), animate = false)
            }
        }
        // Stored on every size change, shrinking included, so the next comparison starts from the
        // current size.
        previousMessageCount.intValue = newCount
    }
}
