/*
 * Shows an error text in the given snackbar host, suspending until dismissed.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.SnackbarHostState

private suspend fun showErrorSnackbar(snackbarHostState: SnackbarHostState, error: String) {
    snackbarHostState.showSnackbar(error)
}
