/*
 * Calls onLoadOlder when shouldLoadOlder turns true; a null callback does nothing.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

/**
 * Load older: 觸頂載入更早訊息
 */
@Composable
private fun loadOlderIfNeeded(
    shouldLoadOlder: State<Boolean>,
    onLoadOlder: (() -> Unit)?,
) {
    // Keyed on the value, so staying true does not call again.
    LaunchedEffect(shouldLoadOlder.value) {
        if (shouldLoadOlder.value) onLoadOlder?.invoke()
    }
}
