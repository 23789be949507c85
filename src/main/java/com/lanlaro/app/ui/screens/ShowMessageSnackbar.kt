/*
 * Shows a message in the given snackbar host, suspending until dismissed.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.SnackbarHostState

private suspend fun showMessageSnackbar(snackbarHostState: SnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(message)
}
