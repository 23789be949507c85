/*
 * Holds the account-security screen's user, its delete and deactivate states, and the callbacks
 * for deleting, deactivating, email updates, encryption keys and going back. When invoked, it
 * hands each of them unchanged to AccountSecurityScreen. No state is kept beyond what the
 * constructor received.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.User
import com.lanlaro.app.viewmodel.AuthViewModel

/**
 * Every field is fixed at construction, so showing a newer delete or deactivate state object means
 * building a new instance.
 */
internal class AccountSecurityScreenContent(
    private val user: User?,
    private val deleteAccountState: AuthViewModel.DeleteAccountState,
    private val onDeleteAccount: (String, String) -> Unit,
    private val onClearDeleteAccountState: () -> Unit,
    private val onAccountDeleted: () -> Unit,
    private val deactivateAccountState: AuthViewModel.DeactivateAccountState,
    private val onDeactivateAccount: (String) -> Unit,
    private val onClearDeactivateAccountState: () -> Unit,
    private val onUpdateEmail: (String) -> Unit,
    private val onEncryptionKeys: () -> Unit,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        AccountSecurityScreen(
            user = user,
            deleteAccountState = deleteAccountState,
            onDeleteAccount = onDeleteAccount,
            onClearDeleteAccountState = onClearDeleteAccountState,
            onAccountDeleted = onAccountDeleted,
            deactivateAccountState = deactivateAccountState,
            onDeactivateAccount = onDeactivateAccount,
            onClearDeactivateAccountState = onClearDeactivateAccountState,
            onUpdateEmail = onUpdateEmail,
            onEncryptionKeys = onEncryptionKeys,
            onBack = onBack,
        )
    }
}
