package com.lanlaro.app.ui.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

/** App-lock switch of the privacy screen: turning it on without a stored PIN opens the PIN setup. */
internal fun PrivacyAppLockChange(
    securePrefs: SharedPreferences,
    prefs: SharedPreferences,
    appLockEnabled: MutableState<Boolean>,
    pinSetupRequiresCurrent: MutableState<Boolean>,
    showPinSetup: MutableState<Boolean>,
    on: Boolean
) = PrivacyPinHandler(1, securePrefs, prefs, appLockEnabled, showPinSetup, pinSetupRequiresCurrent).invoke(on)

/** Stores the PIN confirmed in the PIN setup and turns the app lock on. */
internal fun PrivacyPinSetupDone(
    securePrefs: SharedPreferences,
    prefs: SharedPreferences,
    appLockEnabled: MutableState<Boolean>,
    showPinSetup: MutableState<Boolean>,
    pinSetupRequiresCurrent: MutableState<Boolean>,
    pin: String
) = PrivacyPinHandler(0, securePrefs, prefs, appLockEnabled, showPinSetup, pinSetupRequiresCurrent).invoke(pin)
