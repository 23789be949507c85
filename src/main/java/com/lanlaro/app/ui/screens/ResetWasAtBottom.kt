/*
 * When the message count has not grown, sets wasAtBottom to true exactly when the scroll-to-bottom
 * button is hidden.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lanlaro.app.ui.components.MessageListItem

/**
 * Reset wasAtBottom: 訊息數未增加時依目前是否在底部重置
 */
@Composable
private fun resetWasAtBottom(
    messagesWithDates: List<MessageListItem>,
    previousMessageCount: MutableIntState,
    wasAtBottom: MutableState<Boolean>,
    showScrollToBottom: State<Boolean>,
) {
    LaunchedEffect(messagesWithDates.size) {
        // On growth the stored value is kept, so the auto-scroll decision in
        // syncPreviousMessageCount can still read it.
        if (messagesWithDates.size <= previousMessageCount.intValue) {
            wasAtBottom.value = !showScrollToBottom.value
        }
    }
}
