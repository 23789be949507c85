/*
 * Builds the long-press handler for a message: in selection mode it toggles that message's
 * selection by id, otherwise it plays a long-press haptic and opens a menu through state the
 * caller owns and reads.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.lanlaro.app.data.model.Message

private class LongPressAction(
    private val isSelectionMode: Boolean,
    private val onSelectionToggle: ((Any?) -> Unit)?,
    private val message: Message,
    private val hapticFeedback: HapticFeedback,
    private val showMenu: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        when {
            isSelectionMode -> onSelectionToggle?.invoke(message.id)
            else -> {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                showMenu.value = true
            }
        }
    }
}
