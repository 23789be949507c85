/*
 * Passes every argument unchanged and in the same order to TelegramProgressRing, so it draws
 * whatever that composable draws.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun TelegramProgressRingContent(
    progress: Float?,
    state: TelegramProgressState,
    onCancel: () -> Unit,
    onResume: () -> Unit,
    size: Dp,
    modifier: Modifier,
) {
    TelegramProgressRing(progress, state, onCancel, onResume, size, modifier)
}
