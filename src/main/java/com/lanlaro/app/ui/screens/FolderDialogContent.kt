/*
 * Renders the body of the create or edit folder dialog in Compose: name and emoji fields, a row of
 * preset color chips, a free-tier note and, when editing, a delete button. Every input writes
 * straight into the MutableState objects passed in, so the caller owns the dialog's state and
 * reads it back. Chip clicks and the delete button delegate to FolderColorChipAction and
 * FolderDialogDismissAction instances, which are remembered per state so recomposition reuses
 * them.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/**
 * Holds no state of its own; Content must run inside a composition and rereads the states on every
 * recomposition.
 */
internal class FolderDialogContent(
    private val folderDialogName: MutableState<String>,
    private val folderDialogEmoji: MutableState<String>,
    private val isPlusUser: Boolean,
    private val isEditing: Boolean,
    private val showFolderDialog: MutableState<Boolean>,
    private val showDeleteFolderConfirm: MutableState<String?>,
    private val editingFolderId: MutableState<String?>,
    private val presetColors: List<String>,
    private val folderDialogColor: MutableState<String>,
) {

    @Composable
    fun Content() {
        // Resolved once per composition of Content: text labels the emoji field, text2 heads the
        // chips, text3 is the non-Plus note and text4 labels delete.
        val text = stringResource(R.string.folder_emoji_placeholder)
        val text2 = stringResource(R.string.folder_color_label)
        val text3 = stringResource(R.string.folder_free_limit)
        val text4 = stringResource(R.string.delete)
        Column(verticalArrangement=Arrangement.spacedBy(12.dp), horizontalAlignment=Alignment.Start) {
            // The change handler is remembered against the state object, so the same lambda
            // survives recomposition; each keystroke replaces the whole name value.
            OutlinedTextField(value=folderDialogName.value, onValueChange=remember(folderDialogName) { { value: String -> folderDialogName.value = value } }, modifier=Modifier.fillMaxWidth(1.0f), label={ Text(text=stringResource(R.string.folder_name_label)) }, placeholder={ Text(text=stringResource(R.string.folder_name_placeholder)) }, singleLine=true, colors=OutlinedTextFieldDefaults.colors(focusedBorderColor=MaterialTheme.colorScheme.primary, focusedLabelColor=MaterialTheme.colorScheme.primary))
            OutlinedTextField(value=folderDialogEmoji.value, onValueChange=remember(folderDialogEmoji) { { value: String -> folderDialogEmoji.value = value } }, modifier=Modifier.fillMaxWidth(1.0f), label={ Text(text=text) }, singleLine=true, colors=OutlinedTextFieldDefaults.colors(focusedBorderColor=MaterialTheme.colorScheme.primary, focusedLabelColor=MaterialTheme.colorScheme.primary))
            Text(text=text2, color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.labelMedium)
            // Draws one chip per presetColors entry in list order; an empty list leaves an empty
            // row.
            Row(modifier=Modifier.fillMaxWidth(1.0f), horizontalArrangement=Arrangement.spacedBy(8.dp), verticalAlignment=Alignment.Top) {
                for (hex in this@FolderDialogContent.presetColors) {
                    // Invalid hex strings fall back to the theme's primary color
                    val color: Color = try {
                        // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws on
                        // anything else.
                        Color(android.graphics.Color.parseColor(hex))
                    } catch (e: Exception) {
                        MaterialTheme.colorScheme.primary
                    }
                    // Selection is exact string equality, so "#ff0000" and "#FF0000" count as
                    // different chips.
                    val selected = this@FolderDialogContent.folderDialogColor.value == hex
                    val chip: Modifier = Modifier.size(32.dp).background(color, CircleShape)
                    // Only the selected chip gets a 2dp outline; the others get the empty
                    // Modifier, which then() leaves unchanged.
                    val selectionBorder: Modifier = if (selected) {
                        Modifier.border(2.dp, MaterialTheme.colorScheme.onSurface, CircleShape)
                    } else {
                        Modifier
                    }
                    // Keyed on the state and hex, so each chip keeps its own action; id 0 writes
                    // this hex into folderDialogColor on click.
                    val onSelect = remember(this@FolderDialogContent.folderDialogColor, hex) {
                        FolderColorChipAction(hex, this@FolderDialogContent.folderDialogColor, 0)
                    }
                    Box(modifier=chip.then(selectionBorder).clickable { onSelect() })
                }
            }
            // The free-tier note appears only for non-Plus users.
            if (!this@FolderDialogContent.isPlusUser) {
                Text(text=text3, color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.bodySmall)
            }
            if (this@FolderDialogContent.isEditing) {
                // Id 0 closes the dialog and copies editingFolderId into showDeleteFolderConfirm,
                // so this button only moves the id along and deletes nothing itself.
                val onDelete = remember(this@FolderDialogContent.showFolderDialog, this@FolderDialogContent.showDeleteFolderConfirm, this@FolderDialogContent.editingFolderId) {
                    FolderDialogDismissAction(this@FolderDialogContent.showFolderDialog, this@FolderDialogContent.editingFolderId, this@FolderDialogContent.showDeleteFolderConfirm, 0)
                }
                TextButton(onClick=onDelete, modifier=Modifier.fillMaxWidth(1.0f)) {
                    Text(text=text4)
                }
            }
        }
    }
}
