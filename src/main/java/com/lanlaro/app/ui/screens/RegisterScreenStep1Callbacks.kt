/*
 * Renders registration step 1 and decides locally whether the typed identity may go forward, while
 * the parent keeps the method and the value. Choosing a chip sets the method and clears the value.
 * The field, its keyboard and its hint all depend on that method, and continue only fires when
 * canContinue holds. A transient usernameError is the only state this composable owns; quick
 * register and login are passed straight to the parent.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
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
 * Registration step 1: pick email or username, type it, continue. Quick register skips the steps
 * with server-generated credentials.
 */
@Composable
fun Step1Identity(
    identityMethod: String,
    identityValue: String,
    error: String?,
    onMethodChange: (String) -> Unit,
    onValueChange: (String) -> Unit,
    onContinue: () -> Unit,
    onNavigateToLogin: () -> Unit,
    onQuickRegisterClick: () -> Unit,
    isQuickLoading: Boolean
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Empty: no error, so the username hint shows under the field.
    val usernameError = remember { mutableStateOf("") }
    val isEmail = identityMethod == "email"
    val canContinue = when (identityMethod) {
        "email" -> identityValue.trim().let { it.contains('@') && it.substringAfter('@').contains('.') }
        "username" -> identityValue.length in 3..32
        else -> false
    }

    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 16.dp)) {
        Text(
            text = stringResource(R.string.btn_create_account),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping the chip that is already selected does nothing, so the typed value is kept.
            FilterChip(
                selected = isEmail,
                onClick = { if (!isEmail) selectEmailIdentity(onMethodChange, onValueChange) },
                label = { Text(stringResource(R.string.label_email)) }
            )
            FilterChip(
                selected = identityMethod == "username",
                onClick = {
                    if (identityMethod != "username") {
                        // Cleared before switching, so a length message from an earlier username
                        // does not reappear.
                        usernameError.value = ""
                        selectUsernameIdentity(onMethodChange, onValueChange)
                    }
                },
                label = { Text(stringResource(R.string.label_username)) }
            )
        }
        // No field is shown until a method is picked.
        if (identityMethod.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            // Email input goes straight to the parent. Username input goes through
            // LoginFieldUpdater, which is given maxLength 32 and '_' as allowedChars, and whose
            // callback also sets the length message.
            OutlinedTextField(
                value = identityValue,
                onValueChange = if (isEmail) onValueChange else LoginFieldUpdater(
                    maxLength = 32,
                    allowedChars = charArrayOf('_'),
                    onValueChange = { value ->
                        usernameError.value = if (value.isNotEmpty() && value.length < 3) {
                            // One or two characters set the message, while empty input or three or
                            // more characters clear it. For example, "ab" shows the message and
                            // "abc" hides it.
                            context.getString(R.string.username_invalid_length)
                        } else ""
                        onValueChange(value)
                    }
                ),
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(if (isEmail) R.string.label_email else R.string.label_username)) },
                placeholder = if (isEmail) ({ Text(stringResource(R.string.placeholder_enter_email)) }) else null,
                prefix = if (isEmail) null else ({ Text("@", color = MaterialTheme.colorScheme.onSurfaceVariant) }),
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (isEmail) KeyboardType.Email else KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = { continueIdentity(focusManager, canContinue, onContinue) })
            )
            // The hint or error line under the field is drawn only in username mode.
            if (!isEmail) {
                Spacer(Modifier.height(4.dp))
                LoginScreenLambda2(usernameError, 16)()
            }
        }
        // This is the parent's error, which in step 1 may be a quick register failure.
        error?.let {
            Spacer(Modifier.height(8.dp))
            Text(text = it, color = ErrorRed, fontSize = 13.sp)
        }
        Spacer(Modifier.height(24.dp))
        // Disabled until canContinue holds. The IME Next action runs the same check.
        Button(
            onClick = { continueIdentity(focusManager, canContinue, onContinue) },
            enabled = canContinue,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            Text(stringResource(R.string.next))
        }
        Spacer(Modifier.height(8.dp))
        // Disabled while quick register runs, which also stops this button from sending a second
        // request.
        TextButton(onClick = onQuickRegisterClick, enabled = !isQuickLoading, modifier = Modifier.fillMaxWidth()) {
            if (isQuickLoading) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Text("Quick sign-up without email or username")
            }
        }
        TextButton(onClick = onNavigateToLogin, modifier = Modifier.fillMaxWidth()) {
            VaultScreenButtonLambda(17)
        }
    }
}

/**
 * Both selectors reset the value, so text entered for one method is never checked against the
 * other method's rules.
 */
private fun selectEmailIdentity(
    onMethodChange: (String) -> Unit,
    onValueChange: (String) -> Unit
) {
    onMethodChange("email")
    onValueChange("")
}

/**
 * Same order as the email selector: the method is set first, then the value is emptied.
 */
private fun selectUsernameIdentity(
    onMethodChange: (String) -> Unit,
    onValueChange: (String) -> Unit
) {
    onMethodChange("username")
    onValueChange("")
}

/**
 * Focus is dropped from the field even when continuing is refused, so IME Next on invalid input
 * only leaves the field.
 */
private fun continueIdentity(
    focusManager: FocusManager,
    canContinue: Boolean,
    onContinue: () -> Unit
) {
    focusManager.clearFocus()
    if (canContinue) onContinue()
}
