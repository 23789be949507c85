/*
 * Lists the account's sessions inside a SettingsPage. Each row shows a name and either a
 * this-device label or the address and last activity. From here the user can end one other
 * session, end all sessions, or link a device by QR. Ending is always two-step: a tap only records
 * the target in remembered state, and a confirmation dialog drawn after the page calls
 * onTerminateSession or onTerminateAll. Sessions, loading and error all come in as arguments; the
 * screen holds only the pending-confirmation state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Session
import com.lanlaro.app.ui.theme.ErrorRed

/**
 * Route "devices": the account's sessions (this device first marked), ending one of the others or
 * all of them, each after a confirmation.
 */
@Composable
fun DevicesScreen(
    sessions: List<Session>,
    isLoading: Boolean,
    error: String?,
    onTerminateSession: (String) -> Unit,
    onTerminateAll: () -> Unit,
    onScanQr: () -> Unit,
    onBack: () -> Unit
) {
    // The id of the session waiting for confirmation; null means no dialog is shown.
    val sessionToTerminate = remember { mutableStateOf<String?>(null) }
    val showTerminateAll = remember { mutableStateOf(false) }
    SettingsPage(stringResource(R.string.screen_devices), onBack) {
        // The spinner shows only while loading with an empty list, so a reload keeps the rows
        // visible.
        if (isLoading && sessions.isEmpty()) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
        // An error is shown above the rows even when sessions are present.
        error?.let { Text(it, color = ErrorRed) }
        SettingsGroup {
            // A divider goes before every row except the first, so n sessions get n - 1 dividers.
            sessions.forEachIndexed { i, session ->
                if (i > 0) SettingsGroupDivider()
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // A blank device name falls back to the session id.
                        Text(session.deviceName.ifBlank { session.sessionId }, color = MaterialTheme.colorScheme.onBackground)
                        Text(
                            if (session.isCurrent) stringResource(R.string.devices_this_device) else "${session.ipAddress} · ${session.lastActiveAt}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    // The current session gets no terminate button in its row.
                    if (!session.isCurrent) {
                        TextButton(onClick = { sessionToTerminate.value = session.sessionId }) { Text(stringResource(R.string.devices_terminate), color = ErrorRed) }
                    }
                }
            }
        }
        // The terminate-all button shows only if at least one session is not the current one.
        if (sessions.count { !it.isCurrent } > 0) {
            TextButton(onClick = { showTerminateAll.value = true }) { Text(stringResource(R.string.devices_terminate_all), color = ErrorRed) }
        }
        TextButton(onClick = onScanQr) { Text(stringResource(R.string.devices_link_by_qr)) }
    }
    // The dialog names the session by deviceName, and falls back to the raw id only when no
    // session in the list has that id.
    sessionToTerminate.value?.let { id ->
        val name = sessions.firstOrNull { it.sessionId == id }?.deviceName ?: id
        // Dismissing or cancelling clears the pending id. The confirm handler given to
        // DevicesScreenTerminateButton clears it first, then calls onTerminateSession with the id
        // it is passed.
        AlertDialog(
            onDismissRequest = { sessionToTerminate.value = null },
            text = { Text(stringResource(R.string.confirm_terminate_session, name)) },
            confirmButton = {
                DevicesScreenTerminateButton(
                    { sid -> sessionToTerminate.value = null; onTerminateSession(sid) }, sessionToTerminate, filled = false
                ) { Text(stringResource(R.string.devices_terminate), color = ErrorRed) }
            },
            dismissButton = { TextButton(onClick = { sessionToTerminate.value = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
    // The terminate-all dialog follows the flag. Dismiss and cancel reset it to false, and
    // onTerminateAll goes to DevicesScreenTerminateAllButton together with the flag.
    if (showTerminateAll.value) {
        AlertDialog(
            onDismissRequest = { showTerminateAll.value = false },
            text = { DevicesScreenLambda9(0).Content() },
            confirmButton = { DevicesScreenTerminateAllButton(onTerminateAll, showTerminateAll) { Text(stringResource(R.string.devices_terminate_all), color = ErrorRed) } },
            dismissButton = { TextButton(onClick = { showTerminateAll.value = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
