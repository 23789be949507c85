/*
 * Resets progress to 0, then fills it linearly over five seconds by polling the clock every 50 ms,
 * and calls onNext after it reaches 1.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

suspend fun animateProgress(progress: MutableFloatState, onNext: () -> Unit) {
    progress.floatValue = 0f
    val start = System.currentTimeMillis()
    val duration = 5000L
    while (true) {
        val elapsed = System.currentTimeMillis() - start
        progress.floatValue = (elapsed.toFloat() / duration).coerceAtMost(1f)
        if (elapsed >= duration) break
        delay(50)
    }
    onNext()
}
