/*
 * Holds the arguments of one ActionButton call in a composable function object; invoking it
 * renders that button, passing every field through unchanged.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

private class ActionButtonLambda(
    val icon: ImageVector,
    val label: String,
    val onClick: () -> Unit,
    val enabled: Boolean,
    val disabledTooltip: String?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ActionButton(icon = icon, label = label, onClick = onClick, enabled = enabled, disabledTooltip = disabledTooltip)
    }
}
