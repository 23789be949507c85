/*
 * Keeps the latest pressed pointer position in shared state for other code to read.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.trackPress(
    pressOffsetPx: MutableState<Offset>
) {
    // Loops until the enclosing coroutine is cancelled.
    while (true) {
        // The Initial pass sees events before child elements.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        event.changes.firstOrNull { it.pressed }?.let {
            pressOffsetPx.value = Offset(it.position.x, it.position.y)
        }
    }
}
