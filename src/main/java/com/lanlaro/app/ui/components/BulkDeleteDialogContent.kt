/*
 * Chooses what the bulk delete dialog draws from classId. 0 shows BulkDeleteDialog with
 * selectedCount and both callbacks, and any other value passes only the callbacks to
 * StickerStoreScreen.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

import com.lanlaro.app.ui.screens.StickerStoreScreen

/**
 * Bulk delete confirmation dialog content.
 */
data class BulkDeleteDialogContent(
    val classId: Int,
    val selectedCount: Int,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit
) {
    @Composable
    fun Content() {
        when (classId) {
            0 -> {
                BulkDeleteDialog(selectedCount = selectedCount, onConfirm = onConfirm, onDismiss = onDismiss)
            }
            else -> {
                // selectedCount is not passed on in this branch.
                StickerStoreScreen(onConfirm, onDismiss)
            }
        }
    }
}
