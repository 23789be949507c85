/*
 * Pointer-input block that hands its pointer scope to trackPress, so each press position is
 * written into the given offset state.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private class PressOffsetScope(
    private val pressOffsetPx: MutableState<Offset>
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            trackPress(pressOffsetPx)
        }
    }
}
