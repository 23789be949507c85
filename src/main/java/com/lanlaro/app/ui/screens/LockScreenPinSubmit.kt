/*
 * Checks a complete four-digit PIN against the stored hash, then either unlocks or records a
 * failure. A match clears the persisted lockout counters and calls onUnlocked. A mismatch clears
 * the entry, and every fifth failure starts a lockout that grows longer each time. Counters go to
 * securePrefs so they survive restarts.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.ai7talk.app.debug.R

/** Validate the entered PIN, manage lockout, and unlock. */
internal fun submitPin(
    storedPinHash: String?,
    securePrefs: SharedPreferences,
    onUnlocked: () -> Unit,
    context: Context,
    pin: MutableState<String>,
    lockedUntil: MutableState<Long>,
    failedAttempts: MutableIntState,
    lockoutCount: MutableIntState,
    lockoutMessage: MutableState<String?>,
    error: MutableState<Boolean>
) {
    if (pin.value.length != 4) return
    if (storedPinHash == null) return
    val now = System.currentTimeMillis()
    // While a lockout is active, the entry is thrown away without being checked.
    if (now < lockedUntil.value) { pin.value = ""; return }
    if (verifyPin(pin.value, storedPinHash)) {
        val editor = securePrefs.edit()
            .putInt("lock_failed_attempts", 0)
            .putLong("lock_locked_until", 0L)
            .putInt("lock_lockout_count", 0)
        // Hashes stored without ':' are re-hashed into the current format.
        if (!storedPinHash.contains(':')) {
            editor.putString("app_lock_pin_hash", hashPin(pin.value))
        }
        editor.apply()
        failedAttempts.intValue = 0
        lockoutCount.intValue = 0
        lockoutMessage.value = null
        onUnlocked()
    } else {
        failedAttempts.intValue++
        error.value = true
        pin.value = ""
        if (failedAttempts.intValue >= 5) {
            // Lockouts last 1, 2, 10, then 30 minutes. For example, the third sets lockedUntil to
            // now plus 600000 ms.
            lockoutCount.intValue++
            val mins = when (lockoutCount.intValue) { 1 -> 1L; 2 -> 2L; 3 -> 10L; else -> 30L }
            lockedUntil.value = System.currentTimeMillis() + mins * 60_000L
            lockoutMessage.value = context.getString(R.string.lock_too_many_attempts)
            // Resetting here means five more failures are needed before the next, longer lockout.
            failedAttempts.intValue = 0
        }
        // Failures are saved even when no lockout starts, so the count carries over between
        // launches.
        securePrefs.edit()
            .putInt("lock_failed_attempts", failedAttempts.intValue)
            .putLong("lock_locked_until", lockedUntil.value)
            .putInt("lock_lockout_count", lockoutCount.intValue)
            .apply()
    }
}
