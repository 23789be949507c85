/*
 * Installs a tap detector that sets showVerifyDialogState to true on every tap; nothing here sets
 * it back to false.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Opens the verify dialog on tap. */
suspend fun PointerInputScope.tapVerifyAction(showVerifyDialogState: MutableState<Boolean>) {
    detectTapGestures { showVerifyDialogState.value = true }
}
