/*
 * Each instance closes the bulk-delete dialog and runs onBulkDelete, with classId choosing the
 * order and whether a null callback is tolerated.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

class BulkDeleteConfirmAction(private val onBulkDelete: Function0<Unit>?, private val showBulkDeleteDialog: MutableState<Boolean>, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            // These ids skip a null callback, so the dialog still closes.
            0, 13, 20, 21, 22 -> {
                showBulkDeleteDialog.value = false
                onBulkDelete?.invoke()
            }
            1 -> {
                showBulkDeleteDialog.value = false
                onBulkDelete!!.invoke()
            }
            // Only this id deletes before hiding the dialog, so a throwing callback leaves it
            // shown.
            23 -> {
                onBulkDelete!!.invoke()
                showBulkDeleteDialog.value = false
            }
            24 -> {
                showBulkDeleteDialog.value = false
                onBulkDelete!!.invoke()
            }
            else -> {
                // The dialog closes first, then !! throws when onBulkDelete is null.
                showBulkDeleteDialog.value = false
                onBulkDelete!!.invoke()
            }
        }
    }
}
