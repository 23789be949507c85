/*
 * Confirms a folder deletion by passing the stored folder id to onDeleteFolder and clearing
 * showDeleteFolderConfirm to null.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class FolderDeleteConfirmAction(
    private val onDeleteFolder: Function1<String, Unit>,
    private val deleteFolderId: String,
    private val showDeleteFolderConfirm: MutableState<String?>,
    private val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
    when (classId) {
        // Ids 0 and 1 delete before clearing; any other id clears first, so onDeleteFolder already
        // sees the state as null.
        0, 1 -> {
            onDeleteFolder.invoke(deleteFolderId)
            showDeleteFolderConfirm.value = null
        }

        else -> {
            showDeleteFolderConfirm.value = null
            onDeleteFolder.invoke(deleteFolderId)
        }
    }
    }
}
