/*
 * Shows the dialog for a direct chat's shared-code encryption and routes its buttons. When
 * encryption is off, the code typed into the caller's aesCode state decides whether the confirm
 * button is enabled, and that button hands the callback and both states to ChatScreenAesAction.
 * When encryption is on, confirm hides the dialog and reports false with no code. The caller owns
 * both MutableStates, so the dialog's visibility and the typed code outlive each composition. An
 * outside tap and Cancel run the same dismiss handler.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/**
 * The direct chat's code encryption, opened from the chat menu: with it off, the shared code is
 * entered and enables it (ChatScreenAesAction 0); with it on, the dialog turns it off. Cancel
 * closes it and clears the code (ChatScreen42Lambda1 2).
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun DmAesDialog(
    dmAesEnabled: Boolean,
    showDmAesDialog: MutableState<Boolean>,
    aesCode: MutableState<String>,
    onToggleDmAes: (Boolean, String?) -> Unit
) {
    // Recomputed on each recomposition from the shared state, so typing in the field re-enables or
    // disables OK at once. A code of only spaces counts as no code.
    val hasCode = aesCode.value.isNotBlank()
    // Both states are viewed as MutableState<Any?> because that is the type handed on to
    // ChatScreen42Lambda1 and ChatScreenAesAction below.
    val show = showDmAesDialog as MutableState<Any?>
    val code = aesCode as MutableState<Any?>
    // One lambda serves both the outside tap and Cancel, so the two paths cannot drift apart. The
    // trailing Unit gives it the () -> Unit type AlertDialog expects.
    val dismiss = { ChatScreen42Lambda1(show, code, 2)(); Unit }
    AlertDialog(
        onDismissRequest = dismiss,
        icon = { AesToggleIcon(dmAesEnabled) },
        title = { AesToggleLabel(dmAesEnabled) },
        text = if (dmAesEnabled) null else { { DmAesCodeFields(aesCode) } },
        confirmButton = {
            if (dmAesEnabled) {
                // Hides the dialog before reporting, and passes null because turning encryption
                // off takes no code.
                TextButton(onClick = { showDmAesDialog.value = false; onToggleDmAes(false, null) }) {
                    Text(stringResource(android.R.string.ok))
                }
            } else {
                // OK stays disabled until hasCode is true, so this action is never clicked with a
                // blank code.
                TextButton(
                    onClick = ChatScreenAesAction(onToggleDmAes as (Any?, Any?) -> Unit, show, code, 0),
                    enabled = hasCode
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        },
        dismissButton = {
            TextButton(onClick = dismiss) { Text(stringResource(android.R.string.cancel)) }
        }
    )
}

/** The message, the warning in the error colour, and the code's field. */
@Composable
private fun DmAesCodeFields(aesCode: MutableState<String>) {
    Column {
        Text(stringResource(R.string.dm_aes_dialog_message))
        Spacer(Modifier.size(8.dp))
        Text(
            stringResource(R.string.dm_aes_dialog_warning),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.size(12.dp))
        // The text is stored untrimmed, and only the blank check behind hasCode ignores
        // surrounding spaces.
        OutlinedTextField(value = aesCode.value, onValueChange = { aesCode.value = it }, singleLine = true)
    }
}
