/*
 * Renders a dialog body in one of two forms, chosen by variant: a password and confirmation pair
 * for key export, or a call-link form with title, call type, description, note and an approval
 * switch. Both forms read and write the same five untyped states, so each state's meaning depends
 * on variant. Every read casts the state to the type its form expects. The caller must therefore
 * fill the states with matching types before the form is shown.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai7talk.app.debug.R

// Variant 0 shows the key-export password fields; any other variant shows the
// call-link form, which reuses the same five states for its own values.
@Composable
fun ExportDialogFields(
    variant: Int,
    password: MutableState<Any?>,
    validationError: MutableState<Any?>,
    confirmPassword: MutableState<Any?>,
    showPassword: MutableState<Any?>,
    isExporting: MutableState<Any?>
) {
    // Any variant other than 0, negatives included, selects the call-link form.
    when (variant) {
        // In the key-export form the states hold the two passwords, an error message or null, the
        // show-password flag and the exporting flag.
        0 -> {
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(R.string.encryption_export_dialog_desc),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    lineHeight = 20.sp
                )
                Spacer(Modifier.height(16.dp))

                // Both password fields share one transformation, so the single toggle on the first
                // field shows or hides both at once.
                val visibility = if (showPassword.value as Boolean) VisualTransformation.None
                                  else PasswordVisualTransformation()

                OutlinedTextField(
                    enabled = !(isExporting.value as Boolean),
                    label = { Text(stringResource(R.string.encryption_export_password)) },
                    trailingIcon = passwordToggleIcon(showPassword),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = {
                        password.value = it
                        validationError.value = null
                    },
                    value = password.value as String,
                    visualTransformation = visibility,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        cursorColor = MaterialTheme.colorScheme.primary
                    )
                )
                Spacer(Modifier.height(8.dp))
                // The confirmation field has no visibility toggle of its own and follows the first
                // field's setting.
                OutlinedTextField(
                    enabled = !(isExporting.value as Boolean),
                    label = { Text(stringResource(R.string.encryption_export_confirm_password)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = {
                        confirmPassword.value = it
                        validationError.value = null
                    },
                    value = confirmPassword.value as String,
                    visualTransformation = visibility,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        cursorColor = MaterialTheme.colorScheme.primary
                    )
                )
                // The message and its spacer are laid out only when an error is set. The dialog
                // therefore grows by one line on error and shrinks back after the next edit.
                val errorText = validationError.value as String?
                if (errorText != null) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = errorText,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp
                    )
                }
            }
        }
        else -> {
            // The column scrolls vertically so the four inputs and the switch stay reachable when
            // the dialog is shorter than the form.
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                // In this form, password holds the link title.
                OutlinedTextField(
                    label = { Text(stringResource(R.string.call_links_field_title)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = { password.value = it },
                    value = password.value as String
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.call_links_field_call_type),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(6.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // showPassword holds the call type as "video" or "voice". Each chip receives
                    // true only when the state equals its string, and tapping the chip stores that
                    // string.
                    CallTypeChip(
                        stringResource(R.string.call_links_label_video),
                        showPassword.value == "video",
                        { showPassword.value = "video" }
                    )
                    CallTypeChip(
                        stringResource(R.string.call_links_label_voice),
                        showPassword.value == "voice",
                        { showPassword.value = "voice" }
                    )
                }
                Spacer(Modifier.height(10.dp))
                // validationError holds the description text here.
                OutlinedTextField(
                    label = { Text(stringResource(R.string.call_links_field_description)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = { validationError.value = it },
                    value = validationError.value as String
                )
                Spacer(Modifier.height(10.dp))
                // confirmPassword holds the note.
                OutlinedTextField(
                    label = { Text(stringResource(R.string.call_links_field_note)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = { confirmPassword.value = it },
                    value = confirmPassword.value as String
                )
                Spacer(Modifier.height(10.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted column takes the row's spare width, which pushes the switch to
                    // the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(R.string.call_links_field_require_approval),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 14.sp
                        )
                        Text(
                            text = stringResource(R.string.call_links_field_require_approval_hint),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp
                        )
                    }
                    // In this form, isExporting holds the require-approval flag.
                    Switch(
                        checked = isExporting.value as Boolean,
                        onCheckedChange = { isExporting.value = it }
                    )
                }
            }
        }
    }
}
