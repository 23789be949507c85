/*
 * Calls onBack only if the call has already ended, after a 1.5 second pause and two further
 * rendered frames.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.delay

suspend fun backAfterEnd(
    onBack: () -> Unit,
    endedState: MutableState<Boolean>
) {
    if (!endedState.value) return
    delay(1500)
    withFrameNanos { }
    withFrameNanos { }
    onBack()
}
