package com.lanlaro.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/** Call-control taps: invokes [onClick] on each tap. */
internal suspend fun PointerInputScope.awaitCallActionTaps(onClick: () -> Unit) {
    // With no onDoubleTap handler, onClick fires on release without waiting out a double-tap
    // window.
    detectTapGestures(
        onTap = { onClick() }
    )
}
