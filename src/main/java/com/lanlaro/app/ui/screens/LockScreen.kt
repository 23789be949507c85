/*
 * Shows the PIN pad over the whole screen and unlocks by either of two paths. Each key goes to
 * onPinKeyPressed and then to submitPin, which is handed the hash read at first composition along
 * with the attempt, lockout and message states; biometricPromptIfNeeded may instead call onUnlock
 * through the system prompt. Counters and the lockout deadline start from securePrefs.
 * isLockedOut, derived from now and lockedUntil, disables the digit and fingerprint keys and turns
 * the message into a countdown. PinPadKey draws every digit key.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.AuthViewModel

/**
 * App lock overlay: a 4-digit PIN pad with escalating lockout after repeated failures, and the
 * biometric prompt where the device has one.
 */
@Composable
fun LockScreen(onUnlock: () -> Unit) {
    val context = LocalContext.current
    // Lock state lives in the prefs from AuthViewModel.getSecureLockPrefs. In this file the plain
    // prefs below are read only for the hash fallback.
    val securePrefs = remember { AuthViewModel.getSecureLockPrefs(context) }
    val prefs = remember { context.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE) }
    // A hash left in plain prefs by an older version still unlocks.
    val storedPinHash = remember {
        securePrefs.getString("app_lock_pin_hash", null) ?: prefs.getString("app_lock_pin_hash", null)
    }
    val pin = remember { mutableStateOf("") }
    val error = remember { mutableStateOf(false) }
    val lockoutMessage = remember { mutableStateOf<String?>(null) }
    // The attempt counters and the deadline start from securePrefs, so values stored there carry
    // over into a new screen. They are passed to submitPin on every key.
    val failedAttempts = remember { mutableIntStateOf(securePrefs.getInt("lock_failed_attempts", 0)) }
    val lockoutCount = remember { mutableIntStateOf(securePrefs.getInt("lock_lockout_count", 0)) }
    val lockedUntil = remember { mutableStateOf(securePrefs.getLong("lock_locked_until", 0L)) }
    // now is a snapshot taken at first composition. Because it and lockedUntil are both state,
    // writing either one recomposes and recomputes isLockedOut. Example: lockedUntil 10 000 ms
    // past now gives true, and the default 0 gives false.
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    val biometricAttempted = remember { mutableStateOf(false) }
    val activity = context as? FragmentActivity
    val biometricAvailable = remember { isBiometricAvailable(context) }
    val isLockedOut = now.value < lockedUntil.value

    // Keyed on lockedUntil, so tickNow is cancelled and started again with the new deadline each
    // time that value changes.
    LaunchedEffect(lockedUntil.value) { tickNow(lockedUntil, now) }
    // Runs once on entry with the isLockedOut of that first composition, so a lockout read from
    // securePrefs is already known to the helper.
    LaunchedEffect(Unit) {
        biometricPromptIfNeeded(biometricAvailable, activity, isLockedOut, context, onUnlock, biometricAttempted)
    }

    // Each press runs onPinKeyPressed and then submitPin, both on every key, so submitPin sees the
    // pin after this key has been applied.
    val onKey: (String) -> Unit = { key ->
        onPinKeyPressed(key, pin, error, lockoutMessage)
        submitPin(storedPinHash, securePrefs, onUnlock, context, pin, lockedUntil, failedAttempts, lockoutCount, lockoutMessage, error)
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(Icons.Filled.Lock, contentDescription = stringResource(R.string.content_desc_locked), modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(16.dp))
            Text("PIN", fontSize = 20.sp, color = MaterialTheme.colorScheme.onBackground)
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // One dot is filled per entered digit; with pin "12", dots 0 and 1 are filled.
                repeat(4) { i ->
                    val filled = i < pin.value.length
                    Box(
                        Modifier.size(14.dp)
                            .border(1.dp, MaterialTheme.colorScheme.onBackground, CircleShape)
                            .background(if (filled) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.background, CircleShape)
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // The countdown rounds up to whole seconds: 1500 ms left gives (1500 + 999) / 1000 =
            // 2, and 1 ms left gives 1. The wrong-PIN error shows only when not locked out.
            val message = when {
                isLockedOut -> (lockoutMessage.value ?: stringResource(R.string.lock_too_many_attempts)) +
                    " (${(lockedUntil.value - now.value + 999) / 1000}s)"
                error.value -> stringResource(R.string.lock_wrong_pin)
                else -> ""
            }
            Text(message, color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
            Spacer(Modifier.height(16.dp))
            listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9")).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                    row.forEach { key -> PinPadKey(key, enabled = !isLockedOut) { onKey(key) } }
                }
            }
            // Three 72 dp slots with the same spacing as the rows above, so 0 sits under 8.
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(
                    onClick = {
                        biometricAttempted.value = false
                        biometricPromptIfNeeded(biometricAvailable, activity, isLockedOut, context, onUnlock, biometricAttempted)
                    },
                    enabled = biometricAvailable && !isLockedOut,
                    modifier = Modifier.size(72.dp)
                ) {
                    // Without biometrics the button keeps its slot but is disabled and draws
                    // nothing.
                    if (biometricAvailable) Icon(Icons.Filled.Fingerprint, contentDescription = null)
                }
                PinPadKey("0", enabled = !isLockedOut) { onKey("0") }
                // Backspace stays enabled during a lockout. On an empty pin, dropLast leaves it
                // empty.
                IconButton(onClick = { pin.value = pin.value.dropLast(1) }, modifier = Modifier.size(72.dp)) {
                    Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Disabled keys ignore taps, and LockScreen disables all of them while locked out.
 */
@Composable
internal fun PinPadKey(key: String, enabled: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick, enabled = enabled, modifier = Modifier.size(72.dp)) {
        Text(key, fontSize = 26.sp)
    }
}
