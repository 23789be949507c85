/*
 * Sets a flag to true after a 300 ms delay.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun markGraceElapsed(graceElapsed: MutableState<Boolean>) {
    delay(300)
    graceElapsed.value = true
}
