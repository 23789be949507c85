/*
 * Offers two ways to edit the user's email address. One is an inline card that switches between
 * showing the address and an input field. The other is a dialog that wraps the same field in Save
 * and Cancel. Both keep the draft in a remember keyed on the current address and trim input as it
 * is typed. Both allow saving only a non-blank value. The card passes the value to onUpdateEmail
 * and leaves edit mode itself, while the dialog only calls onSave and leaves closing to its
 * caller.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/**
 * My email and a button to add or change it. The new address is sent through [onUpdateEmail]
 * when it is not blank.
 */
@Composable
fun EmailSection(email: String?, onUpdateEmail: (String) -> Unit = EmailSectionCallback) {
    // This is not keyed on email, so edit mode survives a change of address from outside; only the
    // draft below resets.
    val editing = remember { mutableStateOf(false) }
    // Keyed on email, so when the saved address changes the draft restarts from it; a null address
    // starts an empty draft.
    val newEmail = remember(email) { mutableStateOf(email ?: "") }
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(20.dp)
    ) {
        Text(
            text = stringResource(R.string.label_email),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
        if (editing.value) {
            // Trimming on every change drops a leading or trailing space as soon as it is typed;
            // spaces between other characters stay.
            OutlinedTextField(
                value = newEmail.value,
                onValueChange = { newEmail.value = it.trim() },
                placeholder = { Text(stringResource(R.string.placeholder_enter_email)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Saving closes the editor at once without waiting for the update. The card then shows
            // whatever email the caller passes back in.
            TextButton(
                enabled = newEmail.value.isNotBlank(),
                onClick = { onUpdateEmail(newEmail.value); editing.value = false }
            ) { Text(stringResource(R.string.save)) }
        } else {
            // A dash is shown only for null; an empty string is shown as it is.
            Text(
                text = email ?: "—",
                modifier = Modifier.padding(vertical = 4.dp),
                color = MaterialTheme.colorScheme.onBackground
            )
            TextButton(onClick = { editing.value = true }) {
                Text(stringResource(if (email.isNullOrBlank()) R.string.btn_add_email else R.string.btn_change_email))
            }
        }
    }
}

/** Adding or changing my email in a dialog: the address, and Save once it is not blank. */
@Composable
fun AddEmailDialog(currentEmail: String?, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    val newEmail = remember(currentEmail) { mutableStateOf(currentEmail ?: "") }
    // Save does not dismiss the dialog. The caller of onSave decides whether to close it, and the
    // draft resets if it passes a new currentEmail.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(if (currentEmail.isNullOrBlank()) R.string.btn_add_email else R.string.btn_change_email)) },
        text = {
            OutlinedTextField(
                value = newEmail.value,
                onValueChange = { newEmail.value = it.trim() },
                placeholder = { Text(stringResource(R.string.placeholder_enter_email)) },
                singleLine = true,
            )
        },
        confirmButton = {
            TextButton(enabled = newEmail.value.isNotBlank(), onClick = { onSave(newEmail.value) }) { Text(stringResource(R.string.save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}
