/*
 * Shows a full-screen PIN dialog with four progress dots, an error line and a numeric keypad. All
 * entry state lives in remembered states owned by this composable: currentPin, step, error,
 * errorMessage and firstPin. Each digit key appends to currentPin and then passes every one of
 * these states, with the secure lock prefs and onPinSet, to pinSetupStep. The dialog only renders
 * what that call leaves behind. The step value chooses the title, and backspace edits currentPin
 * directly.
 */
package com.lanlaro.app.ui.screens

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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.AuthViewModel

/**
 * Sets or changes the app-lock PIN: the current PIN first when [requiresCurrent], then the new PIN
 * twice. [onPinSet] gets the confirmed PIN; [onDismiss] closes without a change.
 */
@Composable
fun PinSetupScreen(requiresCurrent: Boolean, onPinSet: (String) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Remembered so the secure lock prefs are fetched once per dialog, not on every recomposition.
    val securePrefs = remember { AuthViewModel.getSecureLockPrefs(context) }
    val currentPin = remember { mutableStateOf("") }
    // Step 0 asks for the current PIN, so a first-time setup (requiresCurrent false) starts at 1
    // and never shows the "Current PIN" title.
    val step = remember { mutableIntStateOf(if (requiresCurrent) 0 else 1) }
    val error = remember { mutableStateOf(false) }
    // Read only while error is true, so a stale message stays hidden once error is cleared.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Not read by the UI; it is held here only so pinSetupStep keeps the first entry of the new
    // PIN across recompositions.
    val firstPin = remember { mutableStateOf("") }
    // A digit is appended only while fewer than four are entered, but pinSetupStep runs on every
    // press. With "1234" entered, pressing 5 leaves the PIN unchanged and still calls it.
    val onKey: (String) -> Unit = { key ->
        if (currentPin.value.length < 4) currentPin.value += key
        pinSetupStep(securePrefs, context, onPinSet, currentPin, step, error, errorMessage, firstPin)
    }
    // Turning off the platform default width lets the Surface below fill the whole screen instead
    // of a narrow dialog box.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Any step other than 0 or 1 shows the repeat title, so a step of 2 or higher
                // reads as the confirmation pass.
                Text(
                    when (step.intValue) { 0 -> "Current PIN"; 1 -> "New PIN"; else -> "Repeat the new PIN" },
                    fontSize = 20.sp,
                    color = MaterialTheme.colorScheme.onBackground
                )
                Spacer(Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Dots fill from the left by PIN length. For example, a length of 2 fills dots
                    // 0 and 1 and leaves 2 and 3 as outlines.
                    repeat(4) { i ->
                        Box(
                            Modifier.size(14.dp)
                                .border(1.dp, MaterialTheme.colorScheme.onBackground, CircleShape)
                                .background(if (i < currentPin.value.length) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.background, CircleShape)
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                // An empty string still takes a line, so the keypad does not shift when an error
                // appears or clears.
                Text(if (error.value) errorMessage.value ?: "" else "", color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                // Digits 1 to 9 in three rows; 0 sits in the bottom row between Cancel and
                // backspace.
                listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9")).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                        row.forEach { key -> PinPadKey(key, enabled = true) { onKey(key) } }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Cancel only calls onDismiss; nothing entered so far is saved.
                    TextButton(onClick = onDismiss, modifier = Modifier.size(72.dp)) { Text(stringResource(R.string.cancel)) }
                    PinPadKey("0", enabled = true) { onKey("0") }
                    // Backspace bypasses onKey, so pinSetupStep is not told of the deletion.
                    // dropLast on an empty PIN leaves it empty.
                    IconButton(onClick = { currentPin.value = currentPin.value.dropLast(1) }, modifier = Modifier.size(72.dp)) {
                        Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = null)
                    }
                }
            }
        }
    }
}
