/*
 * Renders registration step 2, a password and its confirmation, while the parent holds both
 * strings and the visibility flag. Validation is derived from the two strings on every
 * recomposition. One flag drives the mismatch message and the field error; the other enables the
 * Next button, which drops focus and calls onCreateAccount.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.ErrorRed

/** Registration step 2: the password, typed twice; continuing needs both to match. */
@Composable
fun Step2Security(
    password: String,
    confirmPassword: String,
    passwordVisible: Boolean,
    error: String?,
    onPasswordChange: (String) -> Unit,
    onConfirmPasswordChange: (String) -> Unit,
    onTogglePasswordVisibility: () -> Unit,
    onCreateAccount: () -> Unit
) {
    // Used to drop focus from the text fields before advancing.
    val focusManager = LocalFocusManager.current
    // Stays false while the confirmation is empty, so no error appears before the user starts
    // typing it. Example: "abc" against "abd" is a mismatch.
    val mismatch = confirmPassword.isNotEmpty() && confirmPassword != password
    // Two empty strings are also rejected, while "abc" and "abc" pass.
    val canContinue = password.isNotEmpty() && password == confirmPassword
    // A single transformation is built for both fields, so the eye icon reveals or hides both
    // together.
    val transformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()

    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 16.dp)) {
        Text(
            text = stringResource(R.string.screen_password),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        // Only this first field carries the visibility toggle.
        OutlinedTextField(
            value = password,
            onValueChange = onPasswordChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.label_password)) },
            trailingIcon = {
                IconButton(onClick = onTogglePasswordVisibility) {
                    // The icon and its description name the action the tap will take: hide when
                    // the text is visible, show when it is hidden.
                    Icon(
                        imageVector = if (passwordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = stringResource(if (passwordVisible) R.string.hint_hide_password else R.string.hint_show_password)
                    )
                }
            },
            visualTransformation = transformation,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = LoginFocusAction(focusManager, true))
        )
        Spacer(Modifier.height(12.dp))
        // Only this field is marked as an error on mismatch; the first field never is.
        OutlinedTextField(
            value = confirmPassword,
            onValueChange = onConfirmPasswordChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.placeholder_confirm_password)) },
            visualTransformation = transformation,
            isError = mismatch,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = LoginFocusAction(focusManager, false))
        )
        if (mismatch) {
            Spacer(Modifier.height(4.dp))
            Text(text = "Passwords do not match", color = ErrorRed, fontSize = 12.sp)
        }
        // Any error from the parent is shown under the mismatch message.
        error?.let {
            Spacer(Modifier.height(8.dp))
            Text(text = it, color = ErrorRed, fontSize = 13.sp)
        }
        Spacer(Modifier.height(24.dp))
        // Nothing is sent from here. The parent uses onCreateAccount only to advance to step 3.
        Button(
            onClick = {
                focusManager.clearFocus()
                onCreateAccount()
            },
            enabled = canContinue,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            Text(stringResource(R.string.next))
        }
    }
}
