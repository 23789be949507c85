/*
 * Composes one of four dialog bodies, giving each the same error text, PIN-created callback and
 * cancel callback; invoke is composable, so it can only be called from inside a composition.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

// classId selects which of the merged dialog bodies is composed.
class VaultScreenVaultPinSetup2(
    private val error: String?,
    private val onPinCreated: (String) -> Unit,
    private val onCancel: () -> Unit,
    private val classId: Int
) {
    @Composable
    operator fun invoke() {
        // Any classId other than 0, 1 or 2, including negatives, falls through to the email
        // dialog.
        when (classId) {
            0 -> VaultPinSetup(
                error = error,
                onPinCreated = onPinCreated,
                onCancel = onCancel
            )
            // These three bodies take the values by position, so their parameters must stay in the
            // order error, created callback, cancel.
            1 -> PreviewModeDialog(
                error ?: "",
                onPinCreated,
                onCancel
            )
            2 -> SoundPickerDialog(
                error ?: "",
                onPinCreated,
                onCancel
            )
            else -> AddEmailDialog(
                error,
                onPinCreated,
                onCancel
            )
        }
    }
}
