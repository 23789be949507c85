/*
 * Calls the callback on every call whose delete-account state reports success, and does nothing
 * otherwise.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.viewmodel.AuthViewModel

internal fun accountDeletedCheck(
    deleteAccountState: AuthViewModel.DeleteAccountState,
    onAccountDeleted: () -> Unit,
) {
    if (deleteAccountState.success) {
        onAccountDeleted()
    }
}
