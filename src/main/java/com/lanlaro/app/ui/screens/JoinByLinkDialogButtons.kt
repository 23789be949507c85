/*
 * Draws the dismiss slot of the join-by-link dialog as a Cancel button.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ai7talk.app.debug.R

// Dismiss button, hidden while joining or after the request was sent.
internal class JoinByLinkDialogButtons(
    private val isJoining: Boolean,
    private val requestSent: Boolean,
    private val onDismiss: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // In these two states the confirm area shows a spinner or a Done button instead, so the
        // dialog never offers two ways out.
        if (!isJoining && !requestSent) {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        }
    }
}
