package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.lanlaro.app.ui.components.MessageListItem

/**
 * Find the target message and either scroll to it (and flash-highlight it) or,
 * if it's older than what's currently loaded, page backward until it appears (capped).
 */
internal suspend fun flashScrollToMessage(
    scrollToMessageId: String?,
    messagesWithDates: List<MessageListItem>,
    listState: LazyListState,
    hasMore: Boolean,
    isLoadingOlder: Boolean,
    onLoadOlder: (() -> Unit)?,
    highlightedMessageId: MutableState<String?>,
    jumpLoadAttempts: MutableIntState,
) {
    val targetId = scrollToMessageId ?: return
    if (messagesWithDates.isEmpty()) return // wait for data
    // Only message rows can match, so date separators are skipped and idx is the row's position in
    // the combined list that scrollToItem expects.
    val idx = messagesWithDates.indexOfFirst {
        it is MessageListItem.MessageItem && it.message.id == targetId
    }
    if (idx >= 0) {
        listState.scrollToItem(idx, 0)
        highlightedMessageId.value = targetId
        kotlinx.coroutines.delay(2000)
        // The highlight clears after 2s; jumpLoadAttempts is not reset here.
        highlightedMessageId.value = null
    } else {
        val cap = 25 // bound the walk so a bad/deleted id can't loop forever
        // One older page per call; the counter lives in caller state, so attempts add up across
        // calls until 25 pages.
        if (hasMore && !isLoadingOlder && jumpLoadAttempts.intValue < cap) {
            jumpLoadAttempts.intValue += 1
            onLoadOlder?.invoke()
        }
    }
}
