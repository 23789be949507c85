/*
 * Holds an icon, a value and a copy callback and, when invoked as a composable, hands them to
 * InfoRow by name.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

private class InfoRowLambda(
    val icon: ImageVector,
    val value: String,
    val onCopy: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        InfoRow(icon = icon, value = value, onCopy = onCopy)
    }
}
