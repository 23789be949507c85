/*
 * Packages an icon, label and click handler into a composable function object that draws them as
 * an ActionRow when invoked.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

internal class ActionRowContent(
    private val icon: ImageVector,
    private val label: String,
    private val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ActionRow(icon, label, onClick)
    }
}
