package com.lanlaro.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

private class ResetEncryptionDeleteAction(
    val context: Context,
    val onResetEncryption: () -> Unit,
    val selectedUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        // Delete the stored content URI if set, ignoring failures, then run the callback
        selectedUri.value?.let { uri ->
            try {
                // Any Exception thrown by the delete is swallowed, so a missing or undeletable URI
                // never stops the reset.
                context.contentResolver.delete(uri, null, null)
            } catch (_: Exception) { }
        }
        // Runs every time, whether there was no URI, the delete succeeded, or the delete failed.
        onResetEncryption()
    }
}
