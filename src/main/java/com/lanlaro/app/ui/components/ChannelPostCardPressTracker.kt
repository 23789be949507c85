package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Track the press position on a PointerInputScope and write it to the shared state.
 * Events are observed in the initial pass and are not consumed.
 */
private suspend fun PointerInputScope.trackPressOffset(
    pressOffsetPx: MutableState<Offset>,
) {
    // Initial pass sees each event before child handlers, and nothing is consumed, so taps and
    // clicks below still receive it.
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // Only the first pressed pointer is recorded. Releases skip the update, so the last
            // press position stays.
            event.changes.firstOrNull { it.pressed }?.let { change ->
                pressOffsetPx.value = change.position
            }
        }
    }
}
