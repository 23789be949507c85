/*
 * Moves a PIN change forward each time four digits are entered, and step records which stage is
 * active. The stored PIN must match before a new one can be entered. The first new entry is kept
 * in firstPin. The confirmation reaches onPinSet only when both entries are equal. Each failure
 * clears currentPin and sets an error message, but step stays where it is.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.ai7talk.app.debug.R

/** Step handling: 0 = verify current PIN, 1 = enter new PIN, 2 = confirm new PIN. */
internal fun pinSetupStep(
    securePrefs: SharedPreferences,
    context: Context,
    onPinSet: (String) -> Unit,
    currentPin: MutableState<String>,
    step: MutableIntState,
    error: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    firstPin: MutableState<String>
) {
    if (currentPin.value.length != 4) return
    when (step.intValue) {
        0 -> {
            // A missing stored hash is handled the same way as a wrong PIN.
            val existingHash = securePrefs.getString("app_lock_pin_hash", null)
            if (existingHash != null && verifyPin(currentPin.value, existingHash)) {
                currentPin.value = ""
                error.value = false
                errorMessage.value = null
                step.intValue = 1
            } else {
                error.value = true
                errorMessage.value =
                    context.getString(R.string.lock_wrong_pin)
                currentPin.value = ""
            }
        }
        1 -> {
            firstPin.value = currentPin.value
            currentPin.value = ""
            error.value = false
            errorMessage.value = null
            step.intValue = 2
        }
        // On a mismatch step stays 2, so only the confirmation is retried and firstPin is kept.
        2 -> {
            if (currentPin.value == firstPin.value) {
                // On success, step and currentPin are left as they are here.
                onPinSet(currentPin.value)
            } else {
                error.value = true
                errorMessage.value =
                    context.getString(R.string.lock_pins_no_match)
                currentPin.value = ""
            }
        }
    }
}
