/*
 * Shows the second sign-in step: one code field, a switch between the authenticator code and a
 * backup code, the caller's error text, and the Verify and Back buttons. The field's text and its
 * mode live in two remembered states. Loading and error belong to the caller. Typing asks the
 * caller to clear a shown error, and Verify hands the trimmed code to onVerify. In app-code mode
 * the field's LoginFieldUpdater is given a length of 6 and the numeric flag. In backup mode it
 * gets no length and no numeric flag.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.ErrorRed

/**
 * The sign-in step after a password accepted with two-step verification on: the 6-digit code of
 * the authenticator app, or one backup code. The server's message shows under the field.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TwoFactorVerifyScreen(
    isLoading: Boolean,
    error: String,
    onVerify: (String) -> Unit,
    onBack: () -> Unit,
    onClearError: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Both states are remembered for the life of this composition and are cast to their Boolean
    // and String types at the point of use.
    val useBackupCode = remember(calculation = LoginScreenStateLambda.instance4) as MutableState<Boolean>
    val tfaCode = remember(calculation = LoginScreenStateLambda.instance20) as MutableState<String>

    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(R.string.screen_password_2fa),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )
        Spacer(Modifier.height(24.dp))
        // onValueChange calls onClearError only while an error is showing, so keystrokes with no
        // error never reach the caller. The keyboard is a numeric password pad for app codes and a
        // full text keyboard for backup codes.
        OutlinedTextField(
            value = tfaCode.value,
            onValueChange = LoginFieldUpdater(
                maxCodeLength = if (useBackupCode.value) null else 6,
                numeric = !useBackupCode.value,
                onValueChange = { tfaCode.value = it; if (error.isNotEmpty()) onClearError() }
            ),
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.label_2fa_code)) },
            placeholder = { LoginScreenLambda2(useBackupCode, 10)() },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = if (useBackupCode.value) KeyboardType.Text else KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = LoginFocusAction(focusManager, false))
        )
        // Switching modes empties the field. Text typed under one mode's length and digit rules
        // never carries over into the other mode.
        TextButton(onClick = {
            useBackupCode.value = !useBackupCode.value
            tfaCode.value = ""
        }) {
            // The label names the mode the tap switches to, not the current one.
            Text(if (useBackupCode.value) "Use the code from the app" else "Use a backup code")
        }
        if (error.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Text(text = error, color = ErrorRed, fontSize = 13.sp)
        }
        Spacer(Modifier.height(24.dp))
        // Clearing focus hides the keyboard before verifying. Trimming drops spaces around a
        // pasted code, so " 123456 " is sent as "123456".
        Button(
            onClick = {
                focusManager.clearFocus()
                onVerify(tfaCode.value.trim())
            },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.tfa_verify_btn))
            }
        }
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onBack, enabled = !isLoading) {
            Text(stringResource(R.string.back))
        }
    }
}
