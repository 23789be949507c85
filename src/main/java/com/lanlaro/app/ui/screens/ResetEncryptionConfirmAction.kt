/*
 * Closes the reset-encryption dialog, runs the optional reset callback, then shows a long success
 * toast, in that order.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R

internal class ResetEncryptionConfirmAction(
    val onResetEncryption: (() -> Unit)?,
    val context: Context,
    val showResetEncryptionDialog: MutableState<Boolean>
) : () -> Unit {
override fun invoke() {
                    showResetEncryptionDialog.value = false
                    onResetEncryption?.invoke()
                    // The toast appears even when onResetEncryption is null, since the safe call
                    // skips only the callback.
                    Toast.makeText(
                        context,
                        context.getString(R.string.reset_encryption_success),
                        Toast.LENGTH_LONG
                    ).show()
                }
}
