/*
 * Renders one button that passes the currently selected session id to the terminate callback when
 * clicked, and does nothing if no session is selected. The caller chooses between a filled
 * primary-coloured button and a text button.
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

@Composable
fun DevicesScreenTerminateButton(
    onTerminateSession: (String) -> Unit,
    sessionToTerminate: MutableState<String?>,
    filled: Boolean,
    label: @Composable RowScope.() -> Unit
) {
    // Keyed on both arguments, so the lambda is rebuilt only when they change. It reads the state
    // value at click time, not during composition.
    val onClick: () -> Unit = remember(onTerminateSession, sessionToTerminate) {
        { sessionToTerminate.value?.let(onTerminateSession) }
    }
    if (filled) {
        Button(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
            content = label
        )
    } else {
        TextButton(onClick = onClick, content = label)
    }
}
