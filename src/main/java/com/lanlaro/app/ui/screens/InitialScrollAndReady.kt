/*
 * Reveals the chat list and does the one-time initial scroll to its newest item. It is re-run as
 * loading and list contents change, and the three flags persist between runs: the bottom scroll
 * happens once, a jump target skips it, and an empty chat is revealed only after a load has been
 * seen.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.lanlaro.app.ui.components.MessageListItem

import com.lanlaro.app.ui.screens.chat.scrollToBottom
import com.lanlaro.app.ui.screens.chat.tailHasMedia

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

/**
 * Initial data load: reveal chat + scroll — normal path = instant jump to the
 * last item, then reveal.
 *
 * A jump-to-message target wins over bottom-scroll (flash effect handles position).
 */
internal suspend fun initialScrollAndReady(
    isLoading: Boolean,
    messagesWithDates: List<MessageListItem>,
    scrollToMessageId: String?,
    listState: LazyListState,
    everLoaded: MutableState<Boolean>,
    initialPaintReady: MutableState<Boolean>,
    initialScrollDone: MutableState<Boolean>,
) {
    // Marks that a load has started, so a later empty list can count as a finished empty chat
    // rather than data not yet fetched.
    if (isLoading) everLoaded.value = true

    if (messagesWithDates.isNotEmpty()) {
        if (initialScrollDone.value) {
            initialPaintReady.value = true
            return
        }
        if (scrollToMessageId != null) {
            initialPaintReady.value = true
            initialScrollDone.value = true
            return
        }
        yield()
        // The large offset pushes toward the end of the last item, so a tall final item shows its
        // bottom before reveal.
        listState.scrollToItem(messagesWithDates.size - 1, 100000)
        initialPaintReady.value = true
        listState.scrollToBottom(
            messagesWithDates.size,
            messagesWithDates.tailHasMedia(),
            false,
        )
        initialScrollDone.value = true
        return
    }
    if (isLoading) return
    if (!everLoaded.value) return
    delay(150)
    if (messagesWithDates.isEmpty() && !isLoading) initialPaintReady.value = true
}
