package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity

/** Shows the biometric prompt once when it is available and the screen is not locked out. */
internal fun biometricPromptIfNeeded(
    biometricAvailable: Boolean,
    activity: FragmentActivity?,
    isLockedOut: Boolean,
    context: Context,
    onUnlocked: () -> Unit,
    biometricAttempted: MutableState<Boolean>
) {
    if (biometricAvailable && activity != null &&
        !biometricAttempted.value && !isLockedOut
    ) {
        // Set before the prompt is shown so that later calls with the same state never prompt
        // again.
        biometricAttempted.value = true
        showBiometricPrompt(activity, context, onUnlocked)
    }
}
