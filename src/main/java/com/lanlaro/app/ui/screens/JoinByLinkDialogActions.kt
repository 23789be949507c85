/*
 * Draws the confirm area of the join-by-link dialog as exactly one control, picked by flags
 * checked in a fixed order: joining, then sent, then pending, then the plain join form. The text
 * fields are read through MutableState when a button is clicked, so the handlers get the latest
 * typed values.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai7talk.app.debug.R

internal class JoinByLinkDialogActions(
    private val isJoining: Boolean,
    private val requestSent: Boolean,
    private val onDismiss: () -> Unit,
    private val isPending: Boolean,
    private val onSendMessage: (chatId: String, message: String) -> Unit,
    private val pendingChatId: String,
    private val joinMessage: MutableState<String>,
    private val inviteCode: MutableState<String>,
    private val onJoin: (String) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // While joining, only a 24dp spinner shows, so no button can start a second join.
        if (isJoining) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
        } else if (requestSent) {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.done))
            }
        } else if (isPending) {
            // The pending chat id is fixed at construction, but the message text is read from
            // state only when the button is clicked.
            TextButton(
                onClick = { onSendMessage(pendingChatId, joinMessage.value) }
            ) {
                Text(stringResource(R.string.send_join_message))
            }
        } else {
            // A blank or whitespace-only code such as "  " disables the button and switches its
            // label to the muted onSurfaceVariant color.
            TextButton(
                onClick = { onJoin(inviteCode.value) },
                enabled = inviteCode.value.isNotBlank()
            ) {
                Text(
                    text = stringResource(R.string.join),
                    color = if (inviteCode.value.isNotBlank()) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
