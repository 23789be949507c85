/*
 * Private composable showing the mute state as a Material 3 switch; toggling passes the new
 * checked value straight to onMuteToggle, and the checked track is primary at 30% alpha against a
 * surfaceVariant unchecked track.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
private fun MuteSwitchStatus(
    isMuted: Boolean,
    onMuteToggle: (Boolean) -> Unit
) {
    // Keyed on onMuteToggle, so a new wrapper is built only when the callback changes.
    val muteToggleAction = remember(onMuteToggle) { { checked: Boolean -> onMuteToggle(checked) } }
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
