package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

/**
 * NewChannelScreen gets its arguments by position, so reordering these fields or the call changes
 * which value lands in which parameter.
 */
private class NewChannelScreenLambda(
    val enabled: Boolean,
    val label: String,
    val icon: (String, String) -> Unit,
    val disabledTooltip: (String, String, Boolean, String?, String?) -> Unit,
    val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NewChannelScreen(enabled, label, icon, disabledTooltip, onClick)
    }
}
