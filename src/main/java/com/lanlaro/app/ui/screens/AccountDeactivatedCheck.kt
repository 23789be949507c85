/*
 * Calls the callback on every call whose deactivation state reports success, and does nothing
 * otherwise.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.viewmodel.AuthViewModel

internal fun accountDeactivatedCheck(
    deactivateAccountState: AuthViewModel.DeactivateAccountState,
    onAccountDeleted: () -> Unit,
) {
    if (deactivateAccountState.success) {
        onAccountDeleted()
    }
}
