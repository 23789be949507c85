/*
 * Stores an icon, a value and a copy callback and, when invoked as a composable, passes them
 * positionally to ChannelInfoRow.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

private class ChannelInfoRowLambda(
    val icon: ImageVector,
    val value: String,
    val onCopy: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ChannelInfoRow(icon, value, onCopy)
    }
}
