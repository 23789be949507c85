/*
 * A tinted, rounded card lays out an icon, a title, a body text, an action button and a close
 * button, and two public wrappers fill it. Each wrapper supplies a fixed icon and three string
 * resources, and passes its callbacks through unchanged. The card keeps no state of its own.
 * Tapping close only calls onDismiss, so the caller has to stop composing the card.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryAlert
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

// Dismissible cards above the chat list that suggest a setting: the action runs onConfirm, the
// close button onDismiss.

@Composable
private fun NudgeCard(icon: ImageVector, title: String, text: String, action: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The 12 dp side and 6 dp vertical margins space stacked cards apart, and the fill is the
    // primary colour at 10% alpha.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
    ) {
        // Top alignment keeps the icon and close button level with the title when the body wraps.
        // There is no end inset because the IconButton brings its own touch area there.
        Row(modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp), verticalAlignment = Alignment.Top) {
            // No description here because the title beside it already names the topic.
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(12.dp))
            // The weight gives this column whatever width the icon, spacer and close button leave,
            // so long text wraps instead of pushing the close button out.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.SemiBold, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurface)
                Text(text, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Placing the action inside the text column lines it up under the title.
                TextButton(onClick = onConfirm) { Text(action) }
            }
            IconButton(onClick = onDismiss) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.content_desc_close), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

@Composable
fun TwoFactorNudgeCard(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Arguments are positional in the order icon, title, text, action. Swapping two strings would
    // still compile.
    NudgeCard(
        Icons.Default.Security, stringResource(R.string.screen_password_2fa), stringResource(R.string.tfa_nudge_text),
        stringResource(R.string.btn_setup_2fa), onConfirm, onDismiss,
    )
}

@Composable
fun BatteryOptimizationNudgeCard(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Same positional order as above, with the battery strings and icon.
    NudgeCard(
        Icons.Default.BatteryAlert, stringResource(R.string.battery_nudge_title), stringResource(R.string.battery_nudge_text),
        stringResource(R.string.battery_nudge_action), onConfirm, onDismiss,
    )
}
