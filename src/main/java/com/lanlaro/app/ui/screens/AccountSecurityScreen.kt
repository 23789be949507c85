/*
 * Shows the account page and runs two password-confirmed dialogs, one to deactivate the account
 * and one to delete it. The composable keeps only each dialog's visibility and typed text in
 * remembered state. Requests go out through onDeactivateAccount and onDeleteAccount, and progress
 * and errors come back through the two AuthViewModel state objects. Two LaunchedEffects react to
 * each state's success flag. Dismissing a dialog clears its fields and its view-model state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.EnhancedEncryption
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.User
import com.lanlaro.app.ui.theme.ErrorRed
import com.lanlaro.app.ui.theme.InfoBlue
import com.lanlaro.app.ui.theme.WarningYellow
import com.lanlaro.app.viewmodel.AuthViewModel

/**
 * Route "account_security": my email (add or change), the encryption keys, and deactivating or
 * deleting the account, each behind a dialog asking for the password (and the 2FA code to delete
 * when 2FA is on). Success of either ends in [onAccountDeleted].
 */
@Composable
fun AccountSecurityScreen(
    user: User?,
    deleteAccountState: AuthViewModel.DeleteAccountState,
    onDeleteAccount: (String, String) -> Unit = AccountSecurityScreenIgnoreStrings,
    onClearDeleteAccountState: () -> Unit = AccountSecurityScreenEmptyAction2,
    onAccountDeleted: () -> Unit,
    deactivateAccountState: AuthViewModel.DeactivateAccountState,
    onDeactivateAccount: (String) -> Unit = AccountSecurityScreenTextCheck4,
    onClearDeactivateAccountState: () -> Unit = AccountSecurityScreenEmptyAction3,
    onUpdateEmail: (String) -> Unit = EmailSectionCallback,
    onEncryptionKeys: () -> Unit = AccountSecurityScreenEmptyAction5,
    onBack: () -> Unit
) {
    // These are remembered, not saved, so the dialogs start hidden and the fields start empty each
    // time the screen enters composition.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val deletePassword = remember { mutableStateOf("") }
    val deleteCode = remember { mutableStateOf("") }
    val showDeactivateDialog = remember { mutableStateOf(false) }
    val deactivatePassword = remember { mutableStateOf("") }
    // This effect runs on first composition and again whenever the success flag changes value. It
    // then hands the whole state and onAccountDeleted to accountDeletedCheck.
    LaunchedEffect(deleteAccountState.success) { accountDeletedCheck(deleteAccountState, onAccountDeleted) }
    // This effect is keyed separately from the delete effect, so a change in one state never
    // reruns the other's check.
    LaunchedEffect(deactivateAccountState.success) { accountDeactivatedCheck(deactivateAccountState, onAccountDeleted) }
    SettingsPage(stringResource(R.string.screen_account), onBack) {
        // user is null until it is known; EmailSection then receives a null email.
        EmailSection(user?.email, onUpdateEmail)
        SettingsGroup {
            SettingsRow(Icons.Filled.EnhancedEncryption, InfoBlue, stringResource(R.string.encryption_keys_title), stringResource(R.string.encryption_keys_desc), onClick = onEncryptionKeys)
            SettingsGroupDivider()
            // These rows only open their dialogs. Nothing is sent until a dialog's confirm button
            // is pressed.
            SettingsRow(Icons.Filled.PauseCircle, WarningYellow, stringResource(R.string.label_deactivate_account), onClick = { showDeactivateDialog.value = true })
            SettingsGroupDivider()
            SettingsRow(Icons.Filled.Delete, ErrorRed, stringResource(R.string.label_delete_account), onClick = { showDeleteDialog.value = true })
        }
    }
    if (showDeactivateDialog.value) {
        // Cancel and a tap outside both run this, clearing the typed password and the view-model
        // deactivate state. Reopening the dialog then shows an empty field and no old error.
        val dismiss = { showDeactivateDialog.value = false; deactivatePassword.value = ""; onClearDeactivateAccountState() }
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text(stringResource(R.string.label_deactivate_account)) },
            text = {
                Column {
                    // The change handler is built from the clear callback and the password state,
                    // the same two pieces the delete dialog's inline handler uses.
                    OutlinedTextField(deactivatePassword.value, AccountSecurityScreenPasswordHandler(onClearDeactivateAccountState, deactivatePassword, 0),
                        label = { Text(stringResource(R.string.label_password)) }, visualTransformation = PasswordVisualTransformation(), singleLine = true)
                    // The server's error stays under the field until the state is cleared, for
                    // example by dismissing the dialog.
                    deactivateAccountState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                TextButton(onClick = { onDeactivateAccount(deactivatePassword.value) }, enabled = deactivatePassword.value.isNotBlank() && !deactivateAccountState.isLoading) {
                    // The button is enabled only when the password has a non-space character and
                    // no request is in flight, so tapping again while loading cannot resend.
                    Text(stringResource(R.string.btn_deactivate), color = ErrorRed)
                }
            },
            dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.cancel)) } }
        )
    }
    if (showDeleteDialog.value) {
        // One reset lambda serves both the outside tap and Cancel. It gets the dialog flag, both
        // field states and the clear callback.
        val reset = AccountSecurityScreenDeleteReset(onClearDeleteAccountState, showDeleteDialog, deletePassword, deleteCode, 0)
        AlertDialog(
            onDismissRequest = reset,
            title = { Text(stringResource(R.string.label_delete_account)) },
            text = {
                Column {
                    // Each keystroke also clears the delete state, so an error from the last
                    // attempt disappears as soon as the user retypes.
                    OutlinedTextField(deletePassword.value, { deletePassword.value = it; onClearDeleteAccountState() },
                        label = { Text(stringResource(R.string.label_password)) }, visualTransformation = PasswordVisualTransformation(), singleLine = true)
                    // The code field appears only when twoFactorEnabled is exactly true; a null
                    // user or a false flag hides it. deleteCode is still passed to onDeleteAccount
                    // either way.
                    if (user?.twoFactorEnabled == true) {
                        // An edit that would exceed six characters or contains a non-digit is
                        // dropped whole. Pasting "12a" or "1234567" leaves the field unchanged,
                        // while deleting characters passes both checks.
                        OutlinedTextField(deleteCode.value, { if (it.length <= 6 && it.all(Char::isDigit)) { deleteCode.value = it; onClearDeleteAccountState() } },
                            label = { Text(stringResource(R.string.label_2fa_code)) }, singleLine = true)
                    }
                    deleteAccountState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                TextButton(onClick = { onDeleteAccount(deletePassword.value, deleteCode.value) }, enabled = deletePassword.value.isNotBlank() && !deleteAccountState.isLoading) {
                    // Confirm requires only a non-blank password and no loading request. The
                    // code's length is not checked here.
                    Text(stringResource(R.string.label_delete_account), color = ErrorRed)
                }
            },
            dismissButton = { TextButton(onClick = reset) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
