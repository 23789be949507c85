/*
 * Shared helpers for registration: a short toast, a lookup of whether the coach marks were
 * completed, and the dialog that reveals quick register credentials. The dialog keeps one piece of
 * state, the last copied field. copyCredential writes that state and the button labels read it.
 */
package com.lanlaro.app.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient

/** A short toast with [message]. */
internal fun showWarningToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Whether the coach marks were already done for the current user (the flag NavGraph keeps). */
internal fun checkIfCoachRegistered(context: Context): Boolean =
    context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
        .getBoolean("mars_coach_done_${ApiClient.getUserId() ?: ""}", false)

/**
 * Puts the text on the system clipboard under the given label and records field in copiedField.
 * That write makes the dialog recompose with the copied state.
 */
private fun copyCredential(context: Context, label: String, text: String, copiedField: MutableState<String>, field: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    copiedField.value = field
}

/**
 * Shows the credentials quick register generated. Tapping a row copies that value; Copy all copies
 * both and calls onCopyAndContinue; Continue calls onContinue. Outside taps do not close it.
 */
@Composable
fun CredentialsDialog(
    username: String,
    password: String,
    onCopyAndContinue: () -> Unit,
    onContinue: () -> Unit
) {
    val context = LocalContext.current
    // "username", "password" or "all": what was copied last.
    val copiedField = remember { mutableStateOf("") }
    val usernameLabel = stringResource(R.string.label_username)
    // The labels are resolved here, during composition, because the click handlers below run
    // outside composition and cannot call stringResource.
    val passwordLabel = stringResource(R.string.label_password)

    // With an empty onDismissRequest, only the caller can remove the dialog, through onContinue.
    AlertDialog(
        onDismissRequest = { },
        title = { QuickRegisterTitle() },
        text = {
            Column {
                // One row per credential. The third element is the tag stored in copiedField when
                // that row is tapped.
                listOf(
                    Triple(usernameLabel, username, "username"),
                    Triple(passwordLabel, password, "password")
                ).forEach { (label, value, field) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { copyCredential(context, label, value, copiedField, field) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Weight 1 gives the label and value the remaining width, leaving the
                        // trailing element at its natural size.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                            Text(value, fontFamily = FontFamily.Monospace, fontWeight = FontWeight.SemiBold)
                        }
                        Spacer(Modifier.width(8.dp))
                        // Receives the same copy state as the rest of the dialog, so it recomposes
                        // whenever any copy happens.
                        LoginScreenLambda2(copiedField, if (field == "username") 17 else 18)()
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Copies one two-line block, where each line is a label, a colon and the value.
                // The clip is labelled with the username label, and the copy is then reported to
                // the caller.
                TextButton(onClick = {
                    copyCredential(context, usernameLabel, "$usernameLabel: $username\n$passwordLabel: $password", copiedField, "all")
                    onCopyAndContinue()
                }) {
                    // Reads as copied only after Copy all; copying a single row leaves the generic
                    // label.
                    Text(stringResource(if (copiedField.value == "all") R.string.quick_register_copied else R.string.quick_register_copy_all))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onContinue) {
                VaultScreenButtonLambda(-1)
            }
        }
    )
}
