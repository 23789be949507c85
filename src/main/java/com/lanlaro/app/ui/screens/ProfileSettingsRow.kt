/*
 * Draws one tappable settings row: a 24dp icon, a weighted label column and an optional trailing
 * composable pushed to the end. An explicit tint replaces the theme colours of both the icon and
 * the label. Without a tint, the icon uses onSurfaceVariant and the label uses onBackground.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
 * A settings row: icon, label, an optional value under it and an optional trailing slot. A given
 * [tint] colours both the icon and the label.
 */
@Composable
fun ProfileSettingsRow(
    icon: ImageVector,
    label: String,
    value: String? = null,
    tint: Color = Color.Unspecified,
    onClick: () -> Unit = ProfileSettingsRowNoOpAction,
    trailing: (@Composable () -> Unit)? = null
) {
    // The whole row is clickable even with the default action, so it still reacts to taps when no
    // onClick is given.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified is the "no tint" marker: any other colour, including transparent,
        // overrides the theme colour.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (tint != Color.Unspecified) tint else MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                fontSize = 16.sp,
                color = if (tint != Color.Unspecified) tint else MaterialTheme.colorScheme.onBackground
            )
            // Null or empty hides the line. A blank value such as " " still takes a line.
            if (!value.isNullOrEmpty()) {
                Text(text = value, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        // The weighted column takes all spare width, so the trailing slot sits at the row's end.
        trailing?.invoke()
    }
}
