/*
 * Holds two-factor progress as one immutable value; every field has a default, so TwoFactorState()
 * starts at IDLE with no data, zero counts and no error.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.BackupCode
import com.lanlaro.app.data.model.TwoFactorSetupData

data class TwoFactorState(
    val step: AuthViewModel.TfaStep = AuthViewModel.TfaStep.IDLE,
    val isLoading: Boolean = false,
    val setupData: TwoFactorSetupData? = null,
    val backupCodes: List<String> = emptyList(),
    val backupCodesDetail: List<BackupCode> = emptyList(),
    val backupCodesTotal: Int = 0,
    val backupCodesRemaining: Int = 0,
    val error: String? = null
)
