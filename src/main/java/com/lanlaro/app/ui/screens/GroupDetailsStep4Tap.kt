package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Detects taps to clear focus and hide keyboard.
 */
suspend fun PointerInputScope.detectTapToClear(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) = detectTapGestures(
    onTap = GroupDetailsStep4TapHandler(focusManager, keyboardController)
)
