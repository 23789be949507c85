/*
 * Stores five arguments for TwoFactorVerifyScreen in a composable function object, which calls the
 * screen with them when it is invoked.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

internal class TwoFactorVerifyScreenLambda(
    val enabled: Boolean,
    val label: String,
    val icon: (String) -> Unit,
    val disabledTooltip: () -> Unit,
    val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The constructor stores disabledTooltip before onClick, but this call passes onClick
        // fourth and disabledTooltip fifth.
        TwoFactorVerifyScreen(enabled, label, icon, onClick, disabledTooltip)
    }

    /**
     * No-op callback used by the two-factor verification screen.
     */
    companion object : () -> Unit {
        override fun invoke() = Unit
    }
}
