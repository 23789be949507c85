package com.lanlaro.app.ui.components.bubbles

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// In the DONE state the ring stays visible briefly, then fades out.
suspend fun animateDoneAlpha(state: TelegramProgressState, doneAlphaTarget: MutableState<Float>) {
    if (state == TelegramProgressState.DONE) {
        doneAlphaTarget.value = 1f

        // The ring stays fully opaque for 300 ms before the target drops to zero.
        delay(300)
        doneAlphaTarget.value = 0f
    } else {
        doneAlphaTarget.value = 1f
    }
}
