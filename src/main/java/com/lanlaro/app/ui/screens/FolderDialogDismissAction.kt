/*
 * Packs three folder-dialog states into one callback whose classId picks the effect; each branch
 * casts the states to different types, so an instance works only with states that match its id.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class FolderDialogDismissAction(
    private val showFolderDialog: MutableState<*>,
    private val editingFolderId: MutableState<*>,
    private val showDeleteFolderConfirm: MutableState<*>,
    private val classId: Int,
) : Function0<Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
    when (classId) {
        // Hides the dialog and hands the folder being edited to the delete confirmation, e.g.
        // editingFolderId "f1" makes showDeleteFolderConfirm "f1".
        0 -> {
            (showFolderDialog as MutableState<Boolean>).value = false
            (showDeleteFolderConfirm as MutableState<Any?>).value = editingFolderId.value
        }

        1 -> {
            val text = showFolderDialog as MutableState<String>
            // Empty text is left alone; otherwise one trailing character goes, e.g. "abc" becomes
            // "ab", and the other two states are reset.
            if (text.value.length > 0) {
                text.value = text.value.dropLast(1)
                (editingFolderId as MutableState<Boolean>).value = false
                (showDeleteFolderConfirm as MutableState<Any?>).value = null
            }
        }

        else -> {
            // Resets only when the first state reads false.
            if (!(showFolderDialog.value as Boolean)) {
                (editingFolderId as MutableState<Boolean>).value = false
                (showDeleteFolderConfirm as MutableState<Any?>).value = null
            }
        }
    }
    }
}
