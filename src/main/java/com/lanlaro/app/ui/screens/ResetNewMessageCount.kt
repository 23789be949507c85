package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

/**
 * Reset new messages count once user is close to the bottom.
 */
internal fun resetNewMessageCount(
    showScrollToBottom: State<Boolean>,
    newMessagesWhileScrolled: MutableIntState,
) {
    // Button hidden means the user is near the bottom and sees new messages.
    if (!showScrollToBottom.value) {
        newMessagesWhileScrolled.intValue = 0
    }
}
