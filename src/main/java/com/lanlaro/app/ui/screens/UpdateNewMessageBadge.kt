package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lanlaro.app.data.model.Message

/**
 * Track "X new messages" badge — computed from diff of the shown messages list.
 * Adds the number of newly arrived messages while the user is scrolled up.
 */
internal fun updateNewMessageBadge(
    sortedMessages: List<Message>,
    prevNewestIdForBadge: MutableState<String?>,
    prevMsgCountForBadge: MutableIntState,
    messages: List<Message>,
    showScrollToBottom: State<Boolean>,
    newMessagesWhileScrolled: MutableIntState,
) {
    val newestId = sortedMessages.lastOrNull()?.id
    val prevNewestId = prevNewestIdForBadge.value
    // No previous snapshot, or an unchanged newest id, counts as zero, so the first load never
    // raises the badge.
    val addedCount = if (prevNewestId == null || newestId == prevNewestId) {
        0
    } else {
        val newestIdx = sortedMessages.indexOfFirst { it.id == prevNewestId }
        // E.g. previous newest at index 7 of 10 gives 2 new; if it is gone from the list, 0.
        if (newestIdx >= 0) sortedMessages.size - 1 - newestIdx else 0
    }
    if (addedCount > 0 && showScrollToBottom.value) {
        newMessagesWhileScrolled.intValue += addedCount
    }
    prevMsgCountForBadge.intValue = messages.size
    prevNewestIdForBadge.value = newestId
}
