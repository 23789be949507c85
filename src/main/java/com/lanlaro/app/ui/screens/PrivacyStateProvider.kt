/*
 * Creates a fresh Compose state seeded from SharedPreferences, where kind picks the key: 0 app
 * lock, 1 call relay, 2 lock timeout, 3 screen protection, any other value status visibility.
 * Kinds 2 and above return an int state, and each call allocates a new object.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

internal class PrivacyStateProvider(
    private val kind: Int,
    private val prefs: android.content.SharedPreferences
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> mutableStateOf(prefs.getBoolean("app_lock_enabled", false))
            1 -> mutableStateOf(prefs.getBoolean("always_relay_calls", true))
            2 -> mutableIntStateOf(prefs.getInt("app_lock_timeout", 0))
            3 -> mutableStateOf(prefs.getBoolean("screen_protection", false))
            else -> mutableIntStateOf(prefs.getInt("status_visibility", 1))
        }
}
