/*
 * Shows a selected user either as a settings row or as a chip, both given the same remove action.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun SelectedChipContent(
    name: String,
    userId: String,
    usesSettingsRow: Boolean,
    onRemove: () -> Unit
) {
    if (usesSettingsRow) {
        SettingsRow(name, userId, onRemove)
    } else {
        SelectedChip(name = name, userId = userId, onRemove = onRemove)
    }
}
