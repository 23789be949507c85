/*
 * Shows the encryption settings page and runs the key-export dialog on top of it. All dialog state
 * lives in states remembered in EncryptionScreen and is handed to ExportDialogFields and
 * exportButtonContent: both passwords, the validation message, the visibility toggle and the
 * export flag. The snackbar host and coroutine scope are passed in the same way, so messages
 * appear on the page even after the dialog closes. passwordToggleIcon and exportButtonLabel render
 * from these states, so they follow each change of them.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.InfoBlue
import kotlinx.coroutines.launch

/**
 * Route "encryption": what end-to-end encryption means here, and the export of an encrypted key
 * backup to Downloads (password of at least 6 characters, typed twice) through [exportClickHandler].
 */
@Composable
fun EncryptionScreen(onBack: () -> Unit) {
    // Tied to EncryptionScreen rather than to the dialog, so snackbar jobs launched from dialog
    // callbacks keep running after the dialog leaves composition.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val showExport = remember { mutableStateOf(false) }
    val password = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    // null means no message to show.
    val validationError = remember { mutableStateOf<String?>(null) }
    // Drives both the spinner in the export row and the dialog's refusal to close on an outside
    // tap.
    val isExporting = remember { mutableStateOf(false) }
    val showPassword = remember { mutableStateOf(false) }
    // The encryption page's own top bar (HelpScreenContent kind 2): its title and a back row to settings.
    SettingsPage(stringResource(R.string.screen_encryption), onBack, snackbarHostState, topBar = { HelpScreenContent(2, onBack).Content() }) {
        Text(stringResource(R.string.encryption_info_text), color = MaterialTheme.colorScheme.onSurfaceVariant)
        // SettingsScreenKtSettingsGroup2 returns a composable, which is invoked at once by the
        // trailing ().
        SettingsScreenKtSettingsGroup2({
            // The trailing slot shows a spinner only while isExporting is set, so progress stays
            // visible on the page whenever the dialog is not.
            EncryptionRow(
                Icons.Filled.Download, InfoBlue, stringResource(R.string.encryption_export_keys),
                stringResource(R.string.encryption_export_keys_desc), onClick = { showExport.value = true }
            ) { if (isExporting.value) CircularProgressIndicator() }
        }, 0, 1)()
        Text(stringResource(R.string.encryption_footer), color = MaterialTheme.colorScheme.outlineVariant)
    }
    if (showExport.value) {
        // An outside tap is ignored while exporting, but the Cancel button closes the dialog in
        // every case. The first message callback passed to exportButtonContent clears isExporting
        // and closes the dialog before launching its snackbar. The second callback only launches
        // the snackbar and leaves the dialog and isExporting as they are.
        AlertDialog(
            onDismissRequest = { if (!isExporting.value) showExport.value = false },
            title = { Text(stringResource(R.string.encryption_export_dialog_title)) },
            text = {
                @Suppress("UNCHECKED_CAST")
                ExportDialogFields(0, password as MutableState<Any?>, validationError as MutableState<Any?>,
                    confirmPassword as MutableState<Any?>, showPassword as MutableState<Any?>, isExporting as MutableState<Any?>)
            },
            confirmButton = {
                exportButtonContent(
                    stringResource(R.string.encryption_password_short), stringResource(R.string.encryption_password_mismatch),
                    scope, password, validationError, confirmPassword, isExporting,
                    { msg -> isExporting.value = false; showExport.value = false; scope.launch { snackbarHostState.showSnackbar(msg) } },
                    stringResource(R.string.encryption_export_done),
                    { msg -> scope.launch { snackbarHostState.showSnackbar(msg) } },
                    stringResource(R.string.encryption_export_failed)
                )
            },
            dismissButton = { TextButton(onClick = { showExport.value = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/** The eye at the end of the export password field: shows or hides both passwords. */
internal fun passwordToggleIcon(showPassword: MutableState<Any?>): @Composable () -> Unit = {
    IconButton(onClick = { showPassword.value = !(showPassword.value as Boolean) }) {
        // The state is cast to Boolean on every read, so it must hold a Boolean; EncryptionScreen
        // starts it as false. The icon shows what a tap would do: VisibilityOff while the
        // passwords are shown.
        Icon(
            if (showPassword.value as Boolean) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = stringResource(if (showPassword.value as Boolean) R.string.hint_hide_password else R.string.hint_show_password)
        )
    }
}

/** The export button's label: a spinner with "Exporting…" while the export runs. */
@Composable
internal fun RowScope.exportButtonLabel(isExporting: MutableState<Boolean>) {
    // In the button's RowScope, the 8dp end padding keeps the 16dp spinner apart from the label
    // that follows it.
    if (isExporting.value) CircularProgressIndicator(modifier = androidx.compose.ui.Modifier.padding(end = 8.dp).size(16.dp))
    // The label text swaps together with the spinner, so the button reads as busy for the whole
    // export.
    Text(stringResource(if (isExporting.value) R.string.encryption_exporting else R.string.encryption_export_btn))
}
