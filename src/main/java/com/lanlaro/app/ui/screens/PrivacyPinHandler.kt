/*
 * Handles two app lock callbacks, chosen by kind. With kind 0 the argument is a newly entered PIN;
 * with any other kind it is the requested on or off state of the lock. Both paths update the
 * shared Compose states and write the enabled flag to prefs, while the PIN hash goes to
 * securePrefs. A hash stored in either preference store counts when deciding whether the lock can
 * be turned on without first setting a PIN.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient

internal class PrivacyPinHandler(
    private val kind: Int,
    private val securePrefs: android.content.SharedPreferences,
    private val prefs: android.content.SharedPreferences,
    private val appLockEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val showPinSetup: androidx.compose.runtime.MutableState<Boolean>,
    private val pinSetupRequiresCurrent: androidx.compose.runtime.MutableState<Boolean>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // p1 must be a String for kind 0; any other type throws ClassCastException.
                val pin = p1 as String
                val hash = hashPin(pin)
                securePrefs.edit().putString("app_lock_pin_hash", hash).apply()
                // Removes any hash left in the plain prefs, so after a new PIN is saved only
                // securePrefs holds one.
                prefs.edit().remove("app_lock_pin_hash").apply()
                prefs.edit()
                    .putBoolean("app_lock_enabled", true)
                    .putString("app_lock_owner_id", ApiClient.getUserId() ?: "")
                    .apply()
                appLockEnabled.value = true
                showPinSetup.value = false
                pinSetupRequiresCurrent.value = false
            }
            else -> {
                val on = p1 as Boolean
                if (on) {
                    val hasStored = securePrefs.getString("app_lock_pin_hash", null) != null ||
                        prefs.getString("app_lock_pin_hash", null) != null
                    // Without a stored PIN, the lock stays off and nothing is persisted; the PIN
                    // setup opens without asking for a current PIN, and setting one turns the lock on.
                    if (!hasStored) {
                        showPinSetup.value = true
                        pinSetupRequiresCurrent.value = false
                    } else {
                        appLockEnabled.value = true
                        prefs.edit().putBoolean("app_lock_enabled", true).apply()
                    }
                } else {
                    appLockEnabled.value = false
                    prefs.edit().putBoolean("app_lock_enabled", false).apply()
                }
            }
        }
    }
}
