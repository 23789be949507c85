/*
 * Reaction handler that, outside selection mode and only for messages neither pending nor failed,
 * plays a long-press haptic and toggles a heart reaction on the message.
 */
package com.lanlaro.app.ui.components

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.lanlaro.app.data.model.Message

private class ReactionAction(
    private val isSelectionMode: Boolean,
    private val isPendingOrFailed: Boolean,
    private val hapticFeedback: HapticFeedback,
    private val onReactionToggle: ((String, String) -> Unit)?,
    private val message: Message
) : () -> Unit {
    override fun invoke() {
        if (!isSelectionMode && !isPendingOrFailed) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            // Passes the fixed reaction key "heart" with the message id.
            onReactionToggle?.invoke(message.id, "heart")
        }
    }
}
