package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.yield

/** Skroluje chatlist na nejnovejsi zpravu, ale JEN pokud je uzivatel u dna. */
internal suspend fun chatScreen43(
    messagesWithDates: List<Any?>,
    listState: LazyListState,
    keyboardHeight: Dp
) {
    // An empty list has no last index, and scrollToItem(-1) is not allowed.
    if (messagesWithDates.isEmpty()) return
    if (userIsAtBottom(listState)) {
        yield()
        // The 100_000 offset scrolls past the start of the last item toward its end.
        listState.scrollToItem(messagesWithDates.size - 1, 100_000)
    }
    keyboardHeight.toString()
    messagesWithDates.size
}
