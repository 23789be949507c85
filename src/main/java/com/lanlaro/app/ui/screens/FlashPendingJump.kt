package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.lanlaro.app.ui.components.MessageListItem

/**
 * Same walk-back behavior as flashScrollToMessage, but keyed off the local
 * pendingJumpId state, uses a 1500ms flash and clears the pending id once handled.
 */
internal suspend fun flashPendingJump(
    pendingJumpId: MutableState<String?>,
    messagesWithDates: List<MessageListItem>,
    listState: LazyListState,
    hasMore: Boolean,
    isLoadingOlder: Boolean,
    onLoadOlder: (() -> Unit)?,
    highlightedMessageId: MutableState<String?>,
    localJumpAttempts: MutableIntState,
) {
    val targetId = pendingJumpId.value ?: return
    if (messagesWithDates.isEmpty()) return // wait for data
    // Date separators never match; idx indexes the same combined list the LazyColumn renders.
    val idx = messagesWithDates.indexOfFirst {
        it is MessageListItem.MessageItem && it.message.id == targetId
    }
    if (idx >= 0) {
        listState.scrollToItem(idx, 0)
        highlightedMessageId.value = targetId
        kotlinx.coroutines.delay(1500)
        highlightedMessageId.value = null
        // Clearing the id only after the flash keeps the highlight alive for its full 1500ms.
        pendingJumpId.value = null
    } else {
        val cap = 25 // same bound as flashScrollToMessage — don't loop forever on a bad id
        if (hasMore && !isLoadingOlder && localJumpAttempts.intValue < cap) {
            // The counter lives in caller state, so repeated calls share the 25-page budget.
            localJumpAttempts.intValue += 1
            onLoadOlder?.invoke()
        } else {
            // Reached when nothing older exists, a load is in flight or the cap is hit.
            pendingJumpId.value = null // give up gracefully — stay where we are
        }
    }
}
