/*
 * Draws a channel or group action row from one set of arguments, choosing which by an integer
 * kind.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Recomposition entry shared by [ChannelActionRow] and [GroupActionRow].
 */
@Composable
private fun ChannelActionRowContent(
    kind: Int,       // 0 channel row, otherwise group row
    icon: ImageVector,
    title: String,
    titleColor: Color,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit
) {
    // Only 0 selects ChannelActionRow. Any other value, such as 1 or -1, falls through to
    // GroupActionRow. In both cases the title is passed as the label.
    when (kind) {
        0 -> ChannelActionRow(
            icon = icon,
            label = title,
            titleColor = titleColor,
            onClick = onClick,
            trailing = trailing
        )

        else -> GroupActionRow(
            icon = icon,
            label = title,
            titleColor = titleColor,
            onClick = onClick,
            trailing = trailing
        )
    }
}
