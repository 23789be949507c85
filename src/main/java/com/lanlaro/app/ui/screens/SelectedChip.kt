/*
 * Shows one chosen person as a rounded chip with avatar, name and a close mark; tapping anywhere
 * on it calls onRemove.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.ui.components.Avatar

/** A picked person as a chip (avatar, name, ×); a tap removes it. */
@Composable
fun SelectedChip(name: String, userId: String, onRemove: () -> Unit) {
    // The chip is clipped before the background is drawn, which gives the background rounded
    // corners. The padding is only at the end, since the avatar sits flush with the start edge.
    // The whole chip is one click target.
    Row(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.secondaryContainer)
            .clickable(onClick = onRemove).padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name, size = 28.dp, userId = userId)
        Spacer(Modifier.width(6.dp))
        // Long names stay on one line, and without an overflow setting the extra text is cut off
        // at the edge.
        Text(name, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSecondaryContainer, maxLines = 1)
        Spacer(Modifier.width(4.dp))
        // A decoration only, with no content description, because the whole chip already handles
        // the tap.
        Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(14.dp))
    }
}
