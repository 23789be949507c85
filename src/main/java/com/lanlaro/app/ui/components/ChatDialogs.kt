/*
 * Builds a chat's confirmation dialogs on one shared AlertDialog. The three delete dialogs and the
 * clear-history dialog differ only in the title and text they pass in. The bulk dialog builds its
 * title here so it can show the count. AutoDeleteDialog lists the timer choices and hands the
 * chosen seconds to its caller.
 */
package com.lanlaro.app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

// The confirmation dialogs of a chat. Titles, descriptions and the red Delete label are the shared
// pieces of ChatDialogsLambda10 and ComposableSingletonsChatDialogsLambda3.

@Composable
private fun ConfirmDeleteDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    title: @Composable () -> Unit,
    text: @Composable () -> Unit,
) {
    // The confirm button only calls onConfirm, and neither button hides the dialog. It stays on
    // screen until the caller stops composing it, usually from inside onConfirm or onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { ChatDialogsLambda10(13)() } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = title,
        text = text,
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

@Composable
fun DeleteChatDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    ConfirmDeleteDialog(onConfirm, onDismiss, { ChatDialogsLambda10(0)() }, { ChatDialogsLambda10(25)() })
}

@Composable
fun ClearHistoryDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    ConfirmDeleteDialog(onConfirm, onDismiss, { ChatDialogsLambda10(26)() }, { ChatDialogsLambda10(27)() })
}

@Composable
fun SingleDeleteDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    ConfirmDeleteDialog(onConfirm, onDismiss, ComposableSingletonsChatDialogsLambda3.lambda1, ComposableSingletonsChatDialogsLambda3.lambda2)
}

/** Confirms deleting the [selectedCount] selected messages; the title carries the count. */
@Composable
fun BulkDeleteDialog(selectedCount: Int, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // With selectedCount 3, the title reads as the delete string followed by " (3)".
    ConfirmDeleteDialog(
        onConfirm, onDismiss,
        { Text("${stringResource(R.string.delete)} ($selectedCount)", color = MaterialTheme.colorScheme.onBackground) },
        ComposableSingletonsChatDialogsLambda3.lambda0,
    )
}

/**
 * Disappearing-messages timer: a tap on an option reports its seconds (0 turns the timer off);
 * the caller closes the dialog.
 */
@Composable
fun AutoDeleteDialog(currentAutoDeleteSeconds: Int, onSelected: (Int) -> Unit, onDismiss: () -> Unit) {
    // Each option pairs seconds with a label: 30, then 300 (5 × 60), 3600 (one hour), 86400 (24
    // hours) and 604800 (7 × 86400). Zero is the off choice.
    val timerOptions = listOf(
        0 to stringResource(R.string.disappearing_off),
        30 to stringResource(R.string.disappearing_30s),
        300 to stringResource(R.string.disappearing_5m),
        3600 to stringResource(R.string.disappearing_1h),
        86400 to stringResource(R.string.disappearing_24h),
        604800 to stringResource(R.string.disappearing_7d),
    )
    // The confirm slot is left empty, so choosing an option is the only way to set a value;
    // AutoDeleteDialogOptions receives the current seconds and the onSelected callback.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { ChatDialogsLambda10(-1)() },
        text = { AutoDeleteDialogOptions(0, timerOptions, onSelected, currentAutoDeleteSeconds).Content() },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}
