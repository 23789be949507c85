/*
 * Packages one channel-type choice as an object whose composable invoke passes its six stored
 * values unchanged to ChannelTypeRow.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class ChannelTypeRowContent(
    private val icon: ImageVector,
    private val iconColor: Color,
    private val title: String,
    private val subtitle: String,
    private val isSelected: Boolean,
    private val onClick: () -> Unit,
) {
    /**
     * All six values are fixed vals, so showing a new selection needs a new instance.
     */
    @Composable
    operator fun invoke() {
        ChannelTypeRow(
            icon = icon,
            iconColor = iconColor,
            title = title,
            subtitle = subtitle,
            isSelected = isSelected,
            onClick = onClick,
        )
    }
}
