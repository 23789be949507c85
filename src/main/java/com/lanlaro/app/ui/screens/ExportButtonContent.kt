/*
 * Draws the export button and wires its click to exportClickHandler, passing every state and
 * message through unchanged. The button is enabled only while no export runs and both fields are
 * non-blank. Length and match checks happen later, in the handler, so a three-letter password such
 * as "abc" enables the button but is rejected with shortMsg on click.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun exportButtonContent(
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
) = Button(
    enabled = !isExporting.value &&
            password.value.isNotBlank() &&
            confirmPassword.value.isNotBlank(),
    colors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.primary
    ),
    contentPadding = ButtonDefaults.ContentPadding,
    content = {
        exportButtonLabel(isExporting)
    },
    onClick = exportClickHandler(
        shortMsg, mismatchMsg, scope, password,
        validationError, confirmPassword, isExporting,
        onExportSuccess, successMsg, onExportError, errorMsg
    )
)
