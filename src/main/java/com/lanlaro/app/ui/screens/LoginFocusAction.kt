/*
 * Turns a keyboard action into a focus step: with moveNext set, focus moves down to the next
 * field; otherwise focus is cleared.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal fun LoginFocusAction(focusManager: FocusManager, moveNext: Boolean) = fun(_: KeyboardActionScope) {
    if (moveNext) {
        focusManager.moveFocus(FocusDirection.Down)
    } else {
        focusManager.clearFocus()
    }
}
