/*
 * Renders the folder dialog's confirm button and its click action. The button reads the dialog's
 * shared MutableState holders. On click it sends the trimmed name, colour and emoji to either the
 * create or the edit callback, then clears showFolderDialog to close the dialog. The composable
 * only wires these pieces together: newGroupSaveAction holds the logic and saveButtonLabel picks
 * the text.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

/**
 * The caller owns the MutableState parameters and shares them with the dialog's fields, so their
 * values are read when the button is clicked, not when it composes.
 */
@Composable
fun ChatListFolderSaveButton(
    folderDialogName: MutableState<String>,
    isEditing: Boolean,
    onEditFolder: (String, String?, String?, String?) -> Unit,
    editingFolderId: MutableState<String?>,
    folderDialogColor: MutableState<String>,
    folderDialogEmoji: MutableState<String>,
    onCreateFolder: (String, String, String?) -> Unit,
    showFolderDialog: MutableState<Boolean>,
) {
    // The lambda is keyed on every parameter, so it is rebuilt whenever isEditing or a callback
    // changes. A state holder's value change alone does not rebuild it, because the holder
    // instance stays the same key.
    val onOk =
        remember(
            folderDialogName,
            isEditing,
            onEditFolder,
            editingFolderId,
            folderDialogColor,
            folderDialogEmoji,
            onCreateFolder,
            showFolderDialog,
        ) {
            newGroupSaveAction(
                folderDialogName,
                editingFolderId,
                folderDialogColor,
                folderDialogEmoji,
                showFolderDialog,
                onCreateFolder,
                onEditFolder,
                isEditing,
            )
        }
    // The button stays disabled while the name is empty or only whitespace. A name of "  " keeps
    // it off, so a click never sends a blank name.
    Button(
        onClick = onOk,
        enabled = folderDialogName.value.isNotBlank(),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
    ) { saveButtonLabel(isEditing) }
}

/**
 * The folder dialog's save: the trimmed name, the chosen colour and the emoji (blank gives null)
 * go to [onEditFolder] with the folder's id while editing, else to [onCreateFolder]; then the
 * dialog closes.
 */
internal fun newGroupSaveAction(
    folderDialogName: MutableState<String>,
    editingFolderId: MutableState<String?>,
    folderDialogColor: MutableState<String>,
    folderDialogEmoji: MutableState<String>,
    showFolderDialog: MutableState<Boolean>,
    onCreateFolder: (String, String, String?) -> Unit,
    onEditFolder: (String, String?, String?, String?) -> Unit,
    isEditing: Boolean,
): () -> Unit = {
    val name = folderDialogName.value.trim()
    val emoji = folderDialogEmoji.value.trim().ifBlank { null }
    val folderId = editingFolderId.value
    if (isEditing && folderId != null) {
        onEditFolder(folderId, name, folderDialogColor.value, emoji)
    } else {
        onCreateFolder(name, folderDialogColor.value, emoji)
    }
    showFolderDialog.value = false
}

/** The save button's label: Save while editing a folder, Create for a new one. */
@Composable
internal fun saveButtonLabel(isEditing: Boolean) {
    Text(stringResource(if (isEditing) R.string.save else R.string.create))
}
