/*
 * Shows a modal bottom sheet telling the user that an action needs a premium plan: a star icon, a
 * title, a message and an OK button. The button and a dismissal of the sheet both call the same
 * onDismiss. The caller closes the sheet by no longer composing it.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/** Why the upgrade prompt is shown. */
enum class UpgradeReason {
    PREMIUM_FEATURE,
}

/**
 * Tells the user that what they tried needs a premium plan. [message] is the server's text; without
 * one a general line is shown. The sheet only informs: it unlocks nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpgradePromptBottomSheet(reason: UpgradeReason, message: String?, onDismiss: () -> Unit) {
    // onDismissRequest fires on swipe-down or a tap on the scrim. The sheet does not remove
    // itself; the caller must stop showing it.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Icon(Icons.Default.Star, contentDescription = null, tint = PremiumGold, modifier = Modifier.size(48.dp))
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.screen_premium), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.height(8.dp))
            // A null, empty or whitespace-only message falls back to the default string, so a
            // blank server text never leaves an empty line.
            Text(
                text = message?.takeIf { it.isNotBlank() } ?: stringResource(R.string.upgrade_prompt_default),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(20.dp))
            // The label is the platform's own OK string. The tap only dismisses; no purchase or
            // upgrade flow starts here.
            Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text(stringResource(android.R.string.ok)) }
        }
    }
}
