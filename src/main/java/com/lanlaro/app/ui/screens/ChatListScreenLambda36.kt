package com.lanlaro.app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R
import kotlin.jvm.internal.Lambda

/** Dialog button content of the delete-folder dialog; [classId] selects which button is shown. */
@Suppress("ktlint")
class ChatListScreenLambda36(
    private val onDeleteFolder: (String) -> Unit,
    private val deleteFolderId: String,
    private val showDeleteFolderConfirm: MutableState<String?>,
    private val classId: Int,
) : Lambda<Unit>(2), @Composable () -> Unit {
    /**
     * This constructor always passes 2 for classId, so its callers get the else branch.
     */
    constructor(
        showDeleteFolderConfirm: MutableState<String?>,
        onDeleteFolder: (String) -> Unit,
        deleteFolderId: String,
    ) : this(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 2)

    @Composable
    override fun invoke() {
        when (classId) {
            0 -> {
                // The click handler is rebuilt only when a captured value changed. Otherwise the
                // same instance is reused across recompositions.
                // The last argument matches this branch's classId, so the handler acts for the
                // button shown here.
                val onClick = remember(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm) {
                    FolderDeleteConfirmAction(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 0)
                }
                Button(
                    onClick = onClick,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                ) { Text(stringResource(R.string.delete)) }
            }

            1 -> {
                val onClick = remember(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm) {
                    FolderDeleteConfirmAction(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 1)
                }
                TextButton(onClick = onClick) { ChatScreenLambda.INSTANCE19.render() }
            }

            else -> {
                val onClick = remember(showDeleteFolderConfirm, onDeleteFolder, deleteFolderId) {
                    FolderDeleteConfirmAction(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 2)
                }
                TextButton(onClick = onClick) { Text(stringResource(R.string.delete)) }
            }
        }
    }
}
