/*
 * Shows each non-null error in a short snackbar, with a retry action only when a retry callback
 * exists, then reports the dismissal.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Snackbar 錯誤顯示
 */
@Composable
private fun showSnackbarError(
    snackbarError: String?,
    snackbarHostState: SnackbarHostState,
    onSnackbarRetry: (() -> Unit)?,
    retryLabel: String,
    onSnackbarDismissed: (() -> Unit)?,
) {
    // A new error cancels the pending snackbar and starts over; the same string twice in a row
    // shows only once.
    LaunchedEffect(snackbarError) {
        snackbarError ?: return@LaunchedEffect
        val result =
            snackbarHostState.showSnackbar(
                snackbarError,
                actionLabel = if (onSnackbarRetry != null) retryLabel else null,
                duration = SnackbarDuration.Short,
            )
        if (result == SnackbarResult.ActionPerformed) {
            onSnackbarRetry?.invoke()
        }
        // Runs after both outcomes, retry or timeout.
        onSnackbarDismissed?.invoke()
    }
}
