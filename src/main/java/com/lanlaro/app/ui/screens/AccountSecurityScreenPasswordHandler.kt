/*
 * Takes deactivate-password input, stores it in the given state and clears the deactivate state.
 * For classId 0 through 4 any text is accepted. Any other classId filters the input.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class AccountSecurityScreenPasswordHandler(
    private val onClearDeactivateAccountState: () -> Unit,
    private val deactivatePassword: MutableState<String>,
    private val classId: Int,
) : (String) -> Unit {
    override fun invoke(password: String) { when (classId) {
        0, 1, 2, 3, 4 -> {
            deactivatePassword.value = password
            onClearDeactivateAccountState()
        }
        else -> {
            // Only accept input of up to six digits
            if (password.length <= 6 && password.all { it.isDigit() }) {
                // An empty string passes both checks, so the field can still be cleared. Input
                // such as "1234567" or "12a" is dropped, and the previous value stays.
                deactivatePassword.value = password
                onClearDeactivateAccountState()
            }
        }
    } }

}
