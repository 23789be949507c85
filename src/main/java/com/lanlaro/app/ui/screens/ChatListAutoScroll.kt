package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.delay

/**
 * Scroll to the first chat when the list is near the top.
 * Only fires if the list is near the top (within 2 items / 200px).
 */
suspend fun scrollToFirstChatIfNeeded(
    firstChatId: String?,
    listState: LazyListState
) {
    // Without a first chat there is nothing to scroll to.
    if (firstChatId == null) return
    // Only auto-scroll if user is near the top (within 2 items / 200px)
    val firstVisible = listState.firstVisibleItemIndex
    val offset = listState.firstVisibleItemScrollOffset
    // Index 2 with offset 199 still scrolls; index 3, or an offset of 200, does not.
    if (firstVisible > 2 || offset >= 200) {
        return
    }
    delay(50)
    // CancellationException is an Exception, so it is swallowed here too.
    try {
        listState.animateScrollToItem(0, 0)
    } catch (e: Exception) {
        // A failed or interrupted scroll is ignored
    }
}
