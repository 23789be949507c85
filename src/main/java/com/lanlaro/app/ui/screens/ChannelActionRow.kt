/*
 * A reusable list row for the channel info screen. The whole row is clickable and shows an icon, a
 * label that takes the remaining width, and an optional trailing composable at the end. The icon
 * and the label share one tint.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * An action row of the channel info screen: icon, label and an optional trailing control.
 */
@Composable
fun ChannelActionRow(
    icon: ImageVector,
    label: String,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    onClick: () -> Unit = ChannelActionRowNoOp,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Clickable sits before padding, so the touch target and ripple cover the padded area. The row
    // stays clickable even when the caller relies on the default onClick.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = titleColor)
        Spacer(modifier = Modifier.width(16.dp))
        // The weight lets the label take all free width, which pushes the trailing control to the
        // right edge.
        Text(text = label, color = titleColor, fontSize = 15.sp, modifier = Modifier.weight(1f))
        // Nothing is drawn after the label when trailing is null.
        trailing?.invoke()
    }
}
