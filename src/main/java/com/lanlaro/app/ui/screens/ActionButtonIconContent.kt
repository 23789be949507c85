/*
 * Packs an icon, a label and an alpha into a composable function object that draws one small
 * tinted icon when invoked.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

private class ActionButtonIconContent(
    val alpha: Float,
    val icon: ImageVector,
    val label: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The label doubles as the content description, and alpha replaces the onBackground
        // colour's alpha, e.g. 0.5 draws the icon half transparent.
        Icon(imageVector = icon, contentDescription = label, modifier = Modifier.size(22.dp), tint = MaterialTheme.colorScheme.onBackground.copy(alpha = alpha))
    }
}
