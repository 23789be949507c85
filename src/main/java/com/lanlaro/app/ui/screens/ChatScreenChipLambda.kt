package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Shows the chip while scrolling; otherwise hides it after a short delay.
class ChatScreenChipLambda(
    val isScrollingForChip: Boolean,
    val chipVisible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isScrollingForChip) {
            chipVisible.value = true
        } else {
            // If the coroutine is cancelled during the 1200 ms wait, the chip stays visible until
            // a later run hides it.
            delay(1200L)
            chipVisible.value = false
        }
    }
}
