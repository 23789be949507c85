/*
 * Resets the delete-account dialog by hiding it and emptying the password and code fields, then
 * calls the clear callback. Both branches of invoke run the same reset, so classId never changes
 * the outcome.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class AccountSecurityScreenDeleteReset(
    private val onClearDeleteAccountState: () -> Unit,
    private val showDeleteDialog: MutableState<Boolean>,
    private val deletePassword: MutableState<String>,
    private val deleteCode: MutableState<String>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() { when (classId) {
        0 -> resetDeleteAccountState()
        else -> resetDeleteAccountState()
    } }
    private fun resetDeleteAccountState() {
        showDeleteDialog.value = false
        deletePassword.value = ""
        deleteCode.value = ""
        onClearDeleteAccountState()
    }
}
