/*
 * Provides three terminate-all buttons. One hides a dialog and then runs the action, one runs the
 * action directly and is gated by a shared flag, and one is a plain filled primary button for any
 * action. Each takes its label content as a RowScope slot from the caller.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

// ── Terminate-all buttons ─────────────────────────────────────────────────────

@Composable
fun DevicesScreenTerminateAllButton(
    onTerminateAll: () -> Unit,
    showDialog: MutableState<Boolean>,
    label: @Composable RowScope.() -> Unit
) {
    // Remembered on both arguments, so a new lambda is built only when the callback or the dialog
    // state holder changes.
    val onClick: () -> Unit = remember(onTerminateAll, showDialog) {
        {
            // The dialog is cleared before the action runs, so one click both dismisses the dialog
            // and triggers termination.
            showDialog.value = false
            onTerminateAll()
        }
    }
    TextButton(onClick = onClick, content = label)
}

// Calls the action directly; disabled while the flag is set.
@Composable
fun DevicesScreenTerminateAllTextButton(
    onTerminateAll: () -> Unit,
    enabledState: MutableState<Boolean>,
    label: @Composable RowScope.() -> Unit
) {
    TextButton(onClick = onTerminateAll, enabled = !enabledState.value, content = label)
}

// Filled button in the primary colour with black content.
@Composable
fun DevicesScreenPrimaryButton(
    onClick: () -> Unit,
    label: @Composable RowScope.() -> Unit
) {
    // Enabled is fixed to true, so this button is always clickable.
    Button(
        onClick = onClick,
        enabled = true,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = Color.Black
        ),
        content = label
    )
}
