package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

/** Appends a keypad digit while fewer than four digits are entered. */
internal fun onPinKeyPressed(
    key: String,
    pin: MutableState<String>,
    error: MutableState<Boolean>,
    lockoutMessage: MutableState<String?>
) {
    // Presses beyond four digits are ignored.
    if (pin.value.length < 4) {
        pin.value += key
        error.value = false
        lockoutMessage.value = null
    }
}
