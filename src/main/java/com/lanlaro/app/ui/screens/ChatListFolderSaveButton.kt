package com.lanlaro.app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ChatListFolderSaveButton(
    folderDialogName: MutableState<String>,
    isEditing: Boolean,
    onEditFolder: (String, String, String, String?) -> Unit,
    editingFolderId: MutableState<Any?>,
    folderDialogColor: MutableState<Any?>,
    folderDialogEmoji: MutableState<Any?>,
    onCreateFolder: (String, String, String?) -> Unit,
    showFolderDialog: MutableState<Boolean>,
) {
    // The action is keyed on every input. It is rebuilt when any changes, e.g. when isEditing
    // switches between create and edit.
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
    // The button stays disabled while the name is empty or whitespace, so the save action never
    // receives a blank name from this button.
    Button(
        onClick = onOk,
        enabled = folderDialogName.value.isNotBlank(),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
    ) { saveButtonLabel(isEditing) }
}
