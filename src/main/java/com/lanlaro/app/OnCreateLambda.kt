/*
 * Builds the activity's whole Compose screen from three nested passes of one class, picked by
 * kind. Kind 0 works out the dark or light mode and the accent color, and shows the key-change,
 * battery and autostart dialogs. It then wraps a kind 2 instance in LanlaRoTheme. Kind 2 draws a
 * themed background Surface around a kind 1 instance, which hosts the navigation graph, the lock
 * overlay and the upgrade sheet. Every pass gets the same state holders and SharedPreferences, so
 * a setting changed deep in navigation is read again by kind 0 on the next recomposition.
 */
package com.lanlaro.app

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.lanlaro.app.data.api.PremiumUpgradeEvent
import com.lanlaro.app.ui.components.UpgradePromptBottomSheet
import com.lanlaro.app.ui.components.UpgradeReason
import com.lanlaro.app.ui.navigation.LanlaRoNavGraph
import com.lanlaro.app.ui.screens.LockScreen
import com.lanlaro.app.ui.theme.AccentColorOptions
import com.lanlaro.app.ui.theme.LanlaRoTheme
import com.lanlaro.app.util.MarsE2E

// kind 0: theme and startup dialogs, 1: screen content, any other value: background surface
class OnCreateLambda(
    private val activity: MainActivity,
    private val themeMode: MutableIntState,
    private val prefs: SharedPreferences,
    private val accentColorIndex: MutableIntState,
    private val bubbleCornerRadius: MutableFloatState,
    private val chatBackgroundIndex: MutableIntState,
    private val customBgUri: MutableState<String?>,
    private val fontSize: MutableFloatState,
    private val selectedLanguage: MutableState<String>,
    private val kind: Int,
) {
    /**
     * Each call composes only the branch chosen by kind. Entry must be kind 0, because kinds 2 and
     * 1 rely on the theme that kind 0 sets up.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // Mode 0 forces dark, 1 forces light and 2 follows the system night flag. Any
                // other stored value falls back to dark. For example, mode 2 with the system in
                // night mode gives true, and mode 5 gives true.
                val inDark = when {
                    themeMode.intValue == 0 -> true
                    themeMode.intValue == 1 -> false
                    themeMode.intValue == 2 -> LocalConfiguration.current.let {
                        (it.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    }
                    else -> true
                }
                val accentSet = AccentColorOptions
                val ai = accentColorIndex.intValue
                // An index outside the options list falls back to the first option's color. For
                // example, index 9 with five options uses the color at index 0, and so does index
                // -1.
                val currentAccent = if (ai in 0..accentSet.lastIndex) accentSet[ai]
                    else Color(accentSet[0].value)
                // The flow is read on every recomposition. The effect below keys on it, so
                // collection restarts only if a different flow object is returned.
                val rotNotice = MarsE2E.peerKeyRotations
                // Remembered, so the flag survives recomposition until a button or dismissal
                // clears it. Each emission sets it again, even while the dialog is already open.
                val showE2ERotationNotice = remember { mutableStateOf(false) }
                // A contact's identity key changed: the notice is shown until dismissed.
                LaunchedEffect(rotNotice) { rotNotice.collect { showE2ERotationNotice.value = true } }
                if (showE2ERotationNotice.value) {
                    // Remembered with the state holder as key, so recompositions reuse the same
                    // dismiss lambda while that holder stays the same.
                    val onDismissRot = remember(showE2ERotationNotice) { {
                        showE2ERotationNotice.value = false
                        Unit
                    } }
                    AlertDialog(
                        onDismissRequest = onDismissRot,
                        confirmButton = {
                            TextButton(onClick = { showE2ERotationNotice.value = false }) { Text("OK") }
                        },
                        title = { Text("Encryption key changed") },
                        text = { Text("A contact's encryption key has changed.") },
                    )
                }
                // The safe cast turns a missing PowerManager into a null. In that case hasBattery
                // is false, and the dialog then depends only on the stored flag.
                val pm = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
                val hasBattery = pm?.isIgnoringBatteryOptimizations(activity.packageName) ?: false
                val batteryPrefs = activity.getSharedPreferences("mars_battery_prefs", Context.MODE_PRIVATE)
                val grant = batteryPrefs.getBoolean("battery_optimization_asked", false)
                // The dialog shows only when the app is not exempt from battery optimization and
                // the asked flag is false. For example, not exempt and never asked gives true,
                // while exempt or already asked gives false.
                val showBatteryDialog = mutableStateOf(!hasBattery && !grant)
                if (showBatteryDialog.value) {
                    // Dismissing outside the buttons stores the asked flag before hiding the
                    // dialog. Both buttons are built from BatteryDialogButtons with the same state
                    // holder, so they can close the dialog too.
                    AlertDialog(
                        onDismissRequest = {
                            batteryPrefs.edit().putBoolean("battery_optimization_asked", true).apply()
                            showBatteryDialog.value = false
                        },
                        confirmButton = { BatteryDialogButtons(activity, showBatteryDialog).batteryIgnoreButton() },
                        dismissButton = { BatteryDialogButtons(activity, showBatteryDialog).batteryAskedButton() },
                        title = { Text("Battery optimization") },
                        text = { Text("Allow the app to run in the background so messages are not missed.") },
                    )
                }
                // Lowercasing with substring checks makes the match ignore case and accept longer
                // maker strings that contain a listed name.
                val manufacturer = android.os.Build.MANUFACTURER.lowercase()
                val isAggressiveBattery = manufacturer.contains("huawei") || manufacturer.contains("honor") || manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco") || manufacturer.contains("oppo") || manufacturer.contains("realme") || manufacturer.contains("vivo") || manufacturer.contains("oneplus")
                val batteryPrefs2 = activity.getSharedPreferences("mars_battery_prefs", Context.MODE_PRIVATE)
                val autostartKey = "autostart_asked"
                val autostartGranted = batteryPrefs2.getBoolean(autostartKey, false)
                // Shown only for makers in the list above and only until the autostart flag is
                // stored. It is read from the same preferences file as the battery flag.
                val showAutostartDialog = mutableStateOf(isAggressiveBattery && !autostartGranted)
                // Waiting while the battery dialog is visible means at most one of the two appears
                // in a composition pass. For a listed maker that was never asked either question,
                // the battery dialog comes first.
                if (showAutostartDialog.value && !showBatteryDialog.value) {
                    // Branches are checked in order and the first match picks the label. A maker
                    // that matches none of them shows the raw Build.MANUFACTURER string, with its
                    // original case.
                    val brand = when {
                        manufacturer.contains("huawei") || manufacturer.contains("honor") -> "Huawei/Honor"
                        manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco") -> "Xiaomi"
                        manufacturer.contains("oppo") || manufacturer.contains("realme") -> "OPPO/Realme"
                        manufacturer.contains("vivo") -> "Vivo"
                        manufacturer.contains("samsung") -> "Samsung"
                        manufacturer.contains("oneplus") -> "OnePlus"
                        else -> android.os.Build.MANUFACTURER
                    }
                    // Every exit stores autostartKey, as with the battery dialog. Confirming opens
                    // the maker's autostart screen, or this app's details where that fails.
                    AlertDialog(
                        onDismissRequest = {
                            batteryPrefs2.edit().putBoolean(autostartKey, true).apply()
                            showAutostartDialog.value = false
                        },
                        confirmButton = { BatteryDialogButtons(activity, showAutostartDialog).autostartFallbackButton() },
                        dismissButton = { BatteryDialogButtons(activity, showAutostartDialog).autostartAskedButton() },
                        title = { Text("Autostart") },
                        text = { ManufacturerTexts.autostartMessage(brand) },
                    )
                }
                // The theme gets the resolved mode and accent plus the current bubble radius and
                // chat background values. Reading these state values here makes kind 0 recompose
                // whenever the settings screens change them.
                LanlaRoTheme(
                    isDark = inDark,
                    accentColor = currentAccent,
                    bubbleCornerRadius = bubbleCornerRadius.floatValue,
                    chatBgIndex = chatBackgroundIndex.intValue,
                    customBgUri = customBgUri.value,
                ) {
                    // A new instance with kind 2 is created on each composition and invoked at
                    // once, so the background and screen content sit inside the theme.
                    OnCreateLambda(
                        activity, themeMode, prefs, accentColorIndex, bubbleCornerRadius,
                        chatBackgroundIndex, customBgUri, fontSize, selectedLanguage, 2,
                    )()
                }
            }
            1 -> {
                // Each change callback updates the in-memory state first, then persists it with
                // apply(). apply() updates SharedPreferences in memory at once, so the
                // activity.recreate() after a language change reads the new language.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Companion.TopStart,
                ) {
                    // Main navigation
                    LanlaRoNavGraph(
                        themeMode = themeMode.intValue,
                        onThemeToggle = { mode ->
                            themeMode.intValue = mode
                            prefs.edit().putInt("theme_mode", mode).apply()
                        },
                        accentColorIndex = accentColorIndex.intValue,
                        onAccentColorChange = { index ->
                            accentColorIndex.intValue = index
                            prefs.edit().putInt("accent_color_index", index).apply()
                        },
                        bubbleCornerRadius = bubbleCornerRadius.floatValue,
                        onBubbleRadiusChange = { radius ->
                            bubbleCornerRadius.floatValue = radius
                            prefs.edit().putFloat("bubble_corner_radius", radius).apply()
                        },
                        chatBackgroundIndex = chatBackgroundIndex.intValue,
                        onChatBgChange = { index ->
                            chatBackgroundIndex.intValue = index
                            prefs.edit().putInt("chat_background_index", index).apply()
                        },
                        customBgUri = customBgUri.value,
                        onCustomBgChange = { uri ->
                            customBgUri.value = uri
                            prefs.edit().putString("custom_bg_uri", uri).apply()
                        },
                        fontSize = fontSize.floatValue,
                        onFontSizeChange = { size ->
                            fontSize.floatValue = size
                            prefs.edit().putFloat("font_size", size).apply()
                        },
                        language = selectedLanguage.value,
                        onLanguageChange = { lang ->
                            selectedLanguage.value = lang
                            prefs.edit().putString("language", lang).apply()
                            activity.recreate()
                        },
                    )
                    // Lock screen overlay
                    if (activity.isLocked) {
                        // Drawn after the navigation graph in the same Box, so it covers the
                        // screen. Unlocking only clears the activity's isLocked field.
                        LockScreen(
                            onUnlock = { activity.isLocked = false },
                        )
                    }
                    // Global bottom sheet for premium upgrade prompt
                    var upgradeEvent by remember { mutableStateOf<com.lanlaro.app.data.api.PremiumUpgradeEvent?>(null) }
                    // Forward upgrade events into Compose state
                    LaunchedEffect(Unit) {
                        // Each new event replaces any event that is still pending, so only the
                        // latest message is shown. The Unit key starts this collection once, when
                        // this branch enters composition.
                        MainActivity.upgradeEvents.collect { value -> upgradeEvent = value }
                    }
                    // The sheet stays while an event is held. Dismissing sets the event back to
                    // null, and the next emission brings it back.
                    upgradeEvent?.let { event ->
                        UpgradePromptBottomSheet(
                            reason = UpgradeReason.PREMIUM_FEATURE,
                            message = event.message,
                            onDismiss = { upgradeEvent = null },
                        )
                    }
                }
            }
            else -> {
                // The Surface reads MaterialTheme.colorScheme, so it takes the app colors only
                // when composed inside LanlaRoTheme, as kind 0 does.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // Runs with kind 1 inside the Surface, so the navigation content draws over
                    // the theme's background color.
                    OnCreateLambda(
                        activity, themeMode, prefs, accentColorIndex, bubbleCornerRadius,
                        chatBackgroundIndex, customBgUri, fontSize, selectedLanguage, 1,
                    )()
                }
            }
        }
    }
}
