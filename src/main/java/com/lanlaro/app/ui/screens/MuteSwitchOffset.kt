/*
 * Private composable showing a Material 3 switch that is checked while muted and passes each
 * toggle's new value to onMuteToggle; the thumb uses the primary color when checked and
 * onSurfaceVariant otherwise.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
private fun MuteSwitchOffset(
    isMuted: Boolean,
    onMuteToggle: (Boolean) -> Unit
) {
    // The remembered wrapper stays the same lambda across recompositions until onMuteToggle
    // changes.
    val muteToggleAction: (Boolean) -> Unit = remember(onMuteToggle) { { muted -> onMuteToggle(muted) } }
    val colorScheme = MaterialTheme.colorScheme

    Switch(
        checked = isMuted,
        onCheckedChange = muteToggleAction,
        colors = SwitchDefaults.colors(
            checkedThumbColor = colorScheme.primary,
            checkedTrackColor = colorScheme.primary.copy(alpha = 0.3f),
            uncheckedThumbColor = colorScheme.onSurfaceVariant,
            uncheckedTrackColor = colorScheme.surfaceVariant
        )
    )
}
