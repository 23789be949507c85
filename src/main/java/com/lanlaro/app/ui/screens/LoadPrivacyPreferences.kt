/*
 * Restores locally stored privacy settings into Compose state, but only when settingsSyncKey is
 * non-empty; with an empty set nothing is read and every state keeps its value. Missing keys fall
 * back to these defaults: relay on, screen protection and lock off, timeout 0, status visibility
 * 1, and read receipts set to the caller's readReceiptsEnabled.
 */
package com.lanlaro.app.ui.screens

internal suspend fun loadPrivacyPreferences(
    settingsSyncKey: Set<String>,
    prefs: android.content.SharedPreferences,
    readReceiptsEnabled: Boolean,
    alwaysRelayCalls: androidx.compose.runtime.MutableState<Boolean>,
    screenProtection: androidx.compose.runtime.MutableState<Boolean>,
    appLockEnabled: androidx.compose.runtime.MutableState<Boolean>,
    appLockTimeout: androidx.compose.runtime.MutableIntState,
    readReceipts: androidx.compose.runtime.MutableState<Boolean>,
    statusVisibility: androidx.compose.runtime.MutableIntState
) {
    if (settingsSyncKey.isNotEmpty()) {
        alwaysRelayCalls.value = prefs.getBoolean("always_relay_calls", true)
        screenProtection.value = prefs.getBoolean("screen_protection", false)
        appLockEnabled.value = prefs.getBoolean("app_lock_enabled", false)
        appLockTimeout.intValue = prefs.getInt("app_lock_timeout", 0)
        readReceipts.value = prefs.getBoolean("read_receipts", readReceiptsEnabled)
        statusVisibility.intValue = prefs.getInt("status_visibility", 1)
    }
}
