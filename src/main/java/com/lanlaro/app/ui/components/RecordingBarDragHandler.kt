/*
 * Watches pointer events on the recording bar and calls onLock once a held pointer has moved far
 * enough upward. The loop never returns and ends only when the surrounding coroutine is cancelled.
 */
package com.lanlaro.app.ui.components

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

// Dragging upward past the threshold locks the recording; releasing resets the drag distance.
internal suspend fun PointerInputScope.detectRecordingDrag(
    lockThresholdPx: Float,
    onLock: () -> Unit
) {
    var cumulativeDragY = 0f
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            // Every change in an event adds to the same accumulator, so movements from several
            // pressed pointers add together.
            for (change in event.changes) {
                if (change.pressed) {
                    cumulativeDragY += change.positionChange().y
                    // Y grows downward, so an upward drag makes the sum negative. For example,
                    // with a threshold of 100, moves of -60 and then -50 reach -110 and fire
                    // onLock.
                    if (cumulativeDragY < -lockThresholdPx) {
                        onLock()
                        // The sum is reset after firing, so one continuous drag must travel
                        // another full threshold before onLock fires again.
                        cumulativeDragY = 0f
                    }
                } else {
                    cumulativeDragY = 0f
                }
            }
        }
    }
}
