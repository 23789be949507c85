/*
 * Builds the click lambda that checks the password before any export starts. Length is checked
 * first and equality with the confirmation second, so a five-letter pair that also mismatches
 * reports only shortMsg.
 */
package com.lanlaro.app.ui.screens

import kotlinx.coroutines.launch

// Validates the entered passwords and, if they pass, starts the key export.
fun exportClickHandler(
    shortMsg: String,
    mismatchMsg: String,
    scope: kotlinx.coroutines.CoroutineScope,
    password: androidx.compose.runtime.MutableState<String>,
    validationError: androidx.compose.runtime.MutableState<String?>,
    confirmPassword: androidx.compose.runtime.MutableState<String>,
    isExporting: androidx.compose.runtime.MutableState<Boolean>,
    onExportSuccess: (String) -> Unit,
    successMsg: String,
    onExportError: (String) -> Unit,
    errorMsg: String
): () -> Unit = {
    if (password.value.length < 6) {
        validationError.value = shortMsg
    } else if (password.value != confirmPassword.value) {
        validationError.value = mismatchMsg
    } else {
        // This is set before the coroutine starts so the button disables at once and a second tap
        // cannot launch another export; exportKeys clears it on failure.
        isExporting.value = true
        scope.launch {
            exportKeys(
                password, successMsg, errorMsg,
                onExportSuccess, onExportError, isExporting
            )
        }
    }
}
