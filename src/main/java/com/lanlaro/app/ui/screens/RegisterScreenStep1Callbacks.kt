package com.lanlaro.app.ui.screens

import androidx.compose.ui.focus.FocusManager

private fun selectEmailIdentity(
    onMethodChange: (String) -> Unit,
    onValueChange: (String) -> Unit
) {
    // Switching method clears the typed value, so an entry made under one method never carries
    // over to the other.
    onMethodChange("email")
    onValueChange("")
}

private fun selectUsernameIdentity(
    onMethodChange: (String) -> Unit,
    onValueChange: (String) -> Unit
) {
    onMethodChange("username")
    onValueChange("")
}

private fun continueIdentity(
    focusManager: FocusManager,
    canContinue: Boolean,
    onContinue: () -> Unit
) {
    // Focus is cleared even when continuing is blocked, which dismisses the keyboard.
    focusManager.clearFocus()
    if (canContinue) onContinue()
}
