/*
 * Renders the peer verification screen from a VerificationState the caller supplies, and reports
 * the verify action through onMarkVerified. Status parts are each shown on their own condition.
 * The safety number and the verify controls appear only after a fingerprint has arrived. The
 * verify button goes away once the fingerprint is marked verified.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.ErrorRed
import com.lanlaro.app.ui.theme.SuccessGreen
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Route "security_verification/{chatId}": the safety number shared with the chat's peer, row by
 * row, and marking the peer verified once it matches on both phones.
 */
@Composable
fun SecurityVerificationScreen(state: ChatViewModel.VerificationState, onMarkVerified: (String) -> Unit, onBack: () -> Unit) {
    SettingsPage(stringResource(R.string.screen_security_verification), onBack) {
        // Loading, the error and the contact name are checked separately, so any of them can show
        // together.
        if (state.isLoading) CircularProgressIndicator()
        state.error?.let { Text(it, color = ErrorRed) }
        if (state.contactName.isNotBlank()) Text(state.contactName, style = MaterialTheme.typography.titleMedium)
        // With no fingerprint, the page content ends here and returns from the SettingsPage lambda
        // only, leaving only the parts above it.
        val fingerprint = state.fingerprint ?: return@SettingsPage
        SettingsGroup {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                // A monospace font keeps the digit groups lined up in columns, which makes the
                // number easier to compare with the peer's phone.
                fingerprint.rows.forEach { row -> Text(row, fontFamily = FontFamily.Monospace) }
            }
        }
        if (fingerprint.isVerified) {
            Text(stringResource(R.string.label_contact_verified), color = SuccessGreen)
        } else {
            Text(stringResource(R.string.label_not_verified), color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Disabled while a verification is running, so it cannot be sent twice. It passes the
            // fingerprint's user id, not the chat id.
            Button(onClick = { onMarkVerified(fingerprint.userId) }, enabled = !state.isVerifying) {
                Text(stringResource(R.string.verification_mark_verified))
            }
        }
    }
}
