/*
 * Shows the save string resource as a snackbar, suspending until it is dismissed.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.ai7talk.app.debug.R

internal suspend fun saveSnackbarEffect(snackbarHostState: SnackbarHostState, context: Context) {
    snackbarHostState.showSnackbar(context.getString(R.string.save))
}
