/*
 * Shows two settings groups whose typed values live in remembered local state. Every action goes
 * out through a callback, and the results come back through passwordChangeState and tfaState. The
 * password form checks its inputs locally before enabling its button, and adds a code field when
 * the user has two-factor turned on. The two-factor group picks one view from tfaState.step,
 * setupData and the user's flag. SecretField and CodeField bind a field directly to a
 * MutableState, and CodeField accepts only short digit strings.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.User
import com.lanlaro.app.ui.theme.ErrorRed
import com.lanlaro.app.ui.theme.SuccessGreen
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.PasswordChangeState
import com.lanlaro.app.viewmodel.TwoFactorState

/**
 * Route "password_security": change the password (current, new twice, the 2FA code when 2FA is
 * on), then two-step verification: set up (secret and provisioning URI, confirm with a code),
 * the backup codes shown once enabled, view or regenerate them, and disable (password and code).
 */
@Composable
fun PasswordSecurityScreen(
    user: User?,
    passwordChangeState: PasswordChangeState,
    tfaState: TwoFactorState,
    onChangePassword: (String, String, String) -> Unit,
    onSetup2FA: () -> Unit,
    onEnable2FA: (String) -> Unit,
    onDisable2FA: (String, String) -> Unit,
    onLoadBackupCodes: () -> Unit,
    onRegenerateBackupCodes: (String) -> Unit,
    onBackupCodesSaved: () -> Unit,
    onBack: () -> Unit
) {
    // Plain remember drops the typed values when the screen leaves composition. tfaCode and
    // tfaPassword are shared by the setup, backup and disable views, while code belongs to the
    // password form only.
    val current = remember { mutableStateOf("") }
    val new = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val tfaCode = remember { mutableStateOf("") }
    val tfaPassword = remember { mutableStateOf("") }
    // A null user counts as two-factor off.
    val twoFactorOn = user?.twoFactorEnabled == true
    SettingsPage(stringResource(R.string.screen_password_2fa), onBack) {
        SettingsGroup {
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.screen_password), style = MaterialTheme.typography.titleMedium)
                SecretField(current, stringResource(R.string.password_current))
                SecretField(new, stringResource(R.string.password_new))
                SecretField(confirm, stringResource(R.string.placeholder_confirm_password))
                // The code is always sent with a password change. When the field is hidden it
                // sends whatever the field last held, which is empty unless it was typed while 2FA
                // was on.
                if (twoFactorOn) CodeField(code)
                // An error takes priority over success, so the success text shows only when error
                // is null.
                when {
                    passwordChangeState.error != null -> Text(passwordChangeState.error ?: "", color = ErrorRed)
                    passwordChangeState.success -> Text(stringResource(R.string.success_password_changed), color = SuccessGreen)
                }
                // The mismatch warning waits until both new fields have text, so it stays hidden
                // while only the first is filled.
                if (new.value.isNotEmpty() && confirm.value.isNotEmpty() && new.value != confirm.value) {
                    Text(stringResource(R.string.encryption_password_mismatch), color = ErrorRed)
                }
                // The button needs no request in flight, a current password, a new one of at least
                // 6 characters, and a matching confirmation. For example, a new password "abc12"
                // (5 characters) keeps it disabled even when confirmed.
                Button(
                    onClick = { onChangePassword(current.value, new.value, code.value) },
                    enabled = !passwordChangeState.isLoading && current.value.isNotEmpty() && new.value.length >= 6 && new.value == confirm.value
                ) { Text(stringResource(R.string.password_change_btn)) }
            }
        }
        SettingsGroup {
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.screen_password_2fa), style = MaterialTheme.typography.titleMedium)
                tfaState.error?.let { Text(it, color = ErrorRed) }
                val setupData = tfaState.setupData
                // Setup is shown only when the step is SETUP and setup data exists; a SETUP step
                // without data falls through to the later branches.
                when {
                    tfaState.step == AuthViewModel.TfaStep.SETUP && setupData != null -> {
                        SelectionContainer { Text(setupData.secret, fontFamily = FontFamily.Monospace) }
                        Text(setupData.provisioningUri, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        CodeField(tfaCode)
                        // Verify needs a length of exactly 6, and since CodeField accepts only
                        // digits, that means six digits.
                        Button(onClick = { onEnable2FA(tfaCode.value) }, enabled = tfaCode.value.length == 6 && !tfaState.isLoading) {
                            Text(stringResource(R.string.tfa_verify_btn))
                        }
                    }
                    // BACKUP and VIEW_BACKUP show the same list, one code per line, inside a
                    // selection container so the codes can be copied.
                    tfaState.step == AuthViewModel.TfaStep.BACKUP || tfaState.step == AuthViewModel.TfaStep.VIEW_BACKUP -> {
                        Text(stringResource(R.string.label_backup_codes))
                        SelectionContainer { Text(tfaState.backupCodes.joinToString("\n"), fontFamily = FontFamily.Monospace) }
                        SecretField(tfaPassword, stringResource(R.string.label_password))
                        // Regenerate needs only a non-empty password and, unlike the other buttons
                        // here, does not check tfaState.isLoading.
                        TextButton(onClick = { onRegenerateBackupCodes(tfaPassword.value) }, enabled = tfaPassword.value.isNotEmpty()) {
                            Text(stringResource(R.string.btn_regenerate))
                        }
                        Button(onClick = onBackupCodesSaved) { Text(stringResource(R.string.btn_save_backup_codes)) }
                    }
                    // This branch is reached when 2FA is on and neither the setup view nor a
                    // backup step is active.
                    twoFactorOn -> {
                        TextButton(onClick = onLoadBackupCodes) { Text(stringResource(R.string.label_backup_codes)) }
                        SecretField(tfaPassword, stringResource(R.string.label_password))
                        CodeField(tfaCode)
                        // The password alone enables disabling; the code is sent as typed and may
                        // be empty.
                        Button(onClick = { onDisable2FA(tfaPassword.value, tfaCode.value) }, enabled = tfaPassword.value.isNotEmpty() && !tfaState.isLoading) {
                            Text(stringResource(R.string.btn_disable_2fa))
                        }
                    }
                    else -> Button(onClick = onSetup2FA, enabled = !tfaState.isLoading) { Text(stringResource(R.string.btn_setup_2fa)) }
                }
            }
        }
    }
}

@Composable
private fun SecretField(state: MutableState<String>, label: String) {
    // The field masks its text, stays on one line and writes each edit straight into the caller's
    // MutableState.
    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, visualTransformation = PasswordVisualTransformation(),
        singleLine = true, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun CodeField(state: MutableState<String>) {
    // An edit that would exceed 6 characters or contain a non-digit is dropped whole, so pasting
    // "12 345" leaves the field unchanged while "123456" is accepted.
    OutlinedTextField(state.value, { if (it.length <= 6 && it.all(Char::isDigit)) state.value = it }, label = { Text(stringResource(R.string.tfa_code_placeholder)) },
        singleLine = true, modifier = Modifier.fillMaxWidth())
}
