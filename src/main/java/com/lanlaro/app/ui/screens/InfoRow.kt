/*
 * Lays out one settings-style row: a 24 dp tinted icon, then the value taking the remaining width,
 * then an optional trailing copy button. Row-level click handling is added only when a handler is
 * given.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/** An icon and a value; clickable only with [onClick], with a copy button only with [onCopy]. */
@Composable
fun InfoRow(
    icon: ImageVector,
    value: String,
    onClick: (() -> Unit)? = null,
    onCopy: (() -> Unit)? = null
) {
    // clickable comes before padding, so with onClick the whole padded row takes the tap, not just
    // its content. Without onClick the plain Modifier adds nothing and the row gets no ripple.
    Row(
        modifier = Modifier.fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the text all the width that the icon, spacer and copy button leave, so
        // the button stays at the end.
        Text(text = value, modifier = Modifier.weight(1f), fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
        if (onCopy != null) {
            IconButton(onClick = onCopy) {
                // Only the copy button has a content description; the leading icon is decorative.
                Icon(Icons.Default.ContentCopy, contentDescription = stringResource(R.string.action_copy), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
