/*
 * Adapts a plain click callback to a tap gesture detector, discarding the tap position.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectTapForClick(onClick: () -> Unit) {
    detectTapGestures(onTap = { onClick() })
}
