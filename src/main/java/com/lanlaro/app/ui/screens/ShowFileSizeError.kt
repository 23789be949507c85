/*
 * Shows the pending file size error, if any, as a long toast; a null value shows nothing.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun showFileSizeError(
    context: Context,
    fileSizeError: MutableState<String?>
) {
    // The state is read but not cleared, so another call shows the same message again.
    fileSizeError.value?.let {
        android.widget.Toast.makeText(context, it, android.widget.Toast.LENGTH_LONG).show()
    }
}
