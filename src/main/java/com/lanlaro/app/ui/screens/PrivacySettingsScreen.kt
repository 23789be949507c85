/*
 * Builds the privacy settings route from remembered states and provides the small change handlers
 * and rows its content uses. State is seeded from the "mars_privacy" prefs, partly through
 * PrivacyStateProvider. One effect fetches server values once, and another reloads prefs-backed
 * values whenever settingsSyncKey changes. PrivacySettingsScreen5 gets all states and returns a
 * padding-taking content function that the Scaffold calls. The change handlers follow one order:
 * set the state, write the prefs, then notify outward or patch the server. Visibility choices
 * travel as indices in the UI and as wire strings on the server.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.AuthViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Route "privacy_settings": the states of [PrivacySettingsScreen5], seeded from the "mars_privacy"
 * prefs and then from the server (GET settings/privacy), reloaded when a settings sync names keys.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacySettingsScreen(
    blockedUserCount: Int,
    readReceiptsEnabled: Boolean,
    onReadReceiptsChanged: (Boolean) -> Unit,
    onBack: () -> Unit,
    onBlockedUsersClick: () -> Unit,
    settingsSyncKey: Set<String>,
    onSettingChanged: (String, Any) -> Unit
) {
    val context = LocalContext.current
    // Holds the non-secret privacy values. The PIN-related values go to the separate secure prefs
    // below.
    val prefs = remember { context.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE) }
    val securePrefs = remember { AuthViewModel.getSecureLockPrefs(context) }
    val privacyScope = rememberCoroutineScope()
    // These start at index 0 (everyone, or off for autoDelete) until fetchPrivacySettings
    // overwrites them. autoDelete is not passed to either effect.
    val onlineStatusVisibility = remember { mutableIntStateOf(0) }
    val profilePhotoVisibility = remember { mutableIntStateOf(0) }
    val bioVisibility = remember { mutableIntStateOf(0) }
    val messageMe = remember { mutableIntStateOf(0) }
    val addToGroups = remember { mutableIntStateOf(0) }
    val callMe = remember { mutableIntStateOf(0) }
    val autoDelete = remember { mutableIntStateOf(0) }
    // The prefs value wins; the readReceiptsEnabled argument is used only when the key was never
    // written.
    val readReceipts = remember { mutableStateOf(prefs.getBoolean("read_receipts", readReceiptsEnabled)) }
    // PrivacyStateProvider returns an untyped state whose kind number decides its type. Kinds 0, 1
    // and 3 are cast to Boolean states and kinds 2 and 4 to Int states, so changing a kind means
    // changing its cast.
    @Suppress("UNCHECKED_CAST") val appLockEnabled = remember { PrivacyStateProvider(0, prefs)() as MutableState<Boolean> }
    @Suppress("UNCHECKED_CAST") val alwaysRelayCalls = remember { PrivacyStateProvider(1, prefs)() as MutableState<Boolean> }
    val appLockTimeout = remember { PrivacyStateProvider(2, prefs)() as MutableIntState }
    @Suppress("UNCHECKED_CAST") val screenProtection = remember { PrivacyStateProvider(3, prefs)() as MutableState<Boolean> }
    val statusVisibility = remember { PrivacyStateProvider(4, prefs)() as MutableIntState }
    // Shared with the content and the PIN handlers, which open the PIN setup and say whether it
    // must ask for the current PIN first.
    val showPinSetup = remember { mutableStateOf(false) }
    val pinSetupRequiresCurrent = remember { mutableStateOf(false) }
    // Keyed on Unit, so the server fetch runs once each time the screen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        fetchPrivacySettings(prefs, onlineStatusVisibility, profilePhotoVisibility, bioVisibility, messageMe, addToGroups, callMe, readReceipts)
    }
    // Restarts on the first composition and again whenever the synced key set changes. A restart
    // cancels any load still running.
    LaunchedEffect(settingsSyncKey) {
        loadPrivacyPreferences(settingsSyncKey, prefs, readReceiptsEnabled, alwaysRelayCalls, screenProtection, appLockEnabled, appLockTimeout, readReceipts, statusVisibility)
    }
    // The label order must match PRIVACY_WIRE, because a label's index is what privacyIndexToWire
    // sends.
    val visibilityOptions = listOf(stringResource(R.string.privacy_option_everyone), stringResource(R.string.privacy_option_contacts), stringResource(R.string.privacy_option_nobody))
    // Only everyone and contacts, so rows using this list cannot offer nobody.
    val contactsOptions = visibilityOptions.take(2)
    val autoDeleteOptions = listOf(stringResource(R.string.disappearing_off), "1 day", "1 week", "1 month")
    // visibilityOptions is passed twice, filling two separate option parameters of the content
    // builder.
    val content = PrivacySettingsScreen5(
        rememberScrollState(), showPinSetup, pinSetupRequiresCurrent, onBlockedUsersClick, visibilityOptions,
        onlineStatusVisibility, privacyScope, profilePhotoVisibility, bioVisibility, statusVisibility, prefs,
        onSettingChanged, readReceipts, onReadReceiptsChanged, contactsOptions, visibilityOptions, messageMe,
        addToGroups, callMe, alwaysRelayCalls, screenProtection, appLockEnabled, securePrefs, appLockTimeout,
        autoDeleteOptions, autoDelete, blockedUserCount
    )
    // The content was built above, outside the Scaffold lambda; only the padding is applied here.
    Scaffold(
        // The privacy page's own top bar (HelpScreenContent kind 23): its title and a back row to settings.
        topBar = { HelpScreenContent(23, onBack).Content() }
    ) { padding -> content(padding) }
}

/** Wire values of the visibility choices, by index: everyone, contacts, nobody. */
private val PRIVACY_WIRE = listOf("everyone", "contacts", "nobody")

/**
 * Out-of-range indices are clamped rather than thrown: -1 sends "everyone" and 5 sends "nobody".
 */
internal fun privacyIndexToWire(idx: Int): String = PRIVACY_WIRE[idx.coerceIn(0, PRIVACY_WIRE.size - 1)]

/** An unknown wire value reads as everyone. */
internal fun privacyWireToIndex(wire: String): Int = PRIVACY_WIRE.indexOf(wire).coerceAtLeast(0)

/**
 * Returns at once; the two-argument suspend overload of the same name runs in the caller's scope
 * and is cancelled with it.
 */
internal fun patchPrivacy(scope: CoroutineScope, key: String, value: String) {
    scope.launch { patchPrivacy(key, value) }
}

/** Who can see my status updates: kept in the prefs and saved as a user setting (synced to other devices). */
internal fun PrivacyStatusChange(prefs: SharedPreferences, onSettingChanged: (String, Int) -> Unit, statusVisibility: MutableIntState, idx: Int) {
    // The state is set first so the UI updates at once; apply() writes the prefs asynchronously.
    statusVisibility.intValue = idx
    prefs.edit().putInt("status_visibility", idx).apply()
    onSettingChanged("status_visibility", idx)
}

/**
 * The local prefs keep a Boolean, while the server gets the same choice as "1" or "0".
 */
internal fun PrivacyReceiptChange(prefs: SharedPreferences, onReadReceiptsChanged: (Boolean) -> Unit, readReceipts: MutableState<Boolean>, scope: CoroutineScope, checked: Boolean) {
    readReceipts.value = checked
    prefs.edit().putBoolean("read_receipts", checked).apply()
    onReadReceiptsChanged(checked)
    patchPrivacy(scope, "read_receipts_enabled", if (checked) "1" else "0")
}

/** The lock timeout in seconds, by the index of its label. */
internal fun PrivacyTimeoutChange(timeoutValues: List<Int>, prefs: SharedPreferences, appLockTimeout: MutableIntState, idx: Int) {
    // The index must be valid for timeoutValues, or the lookup throws. The same index selects the
    // label, so both lists must stay in step.
    appLockTimeout.intValue = timeoutValues[idx]
    prefs.edit().putInt("app_lock_timeout", timeoutValues[idx]).apply()
}

@Composable
internal fun PrivacySectionLabel(text: String) {
    // Small muted caption, indented 4dp, that heads a group of rows.
    Text(text, modifier = Modifier.padding(start = 4.dp), color = MaterialTheme.colorScheme.outlineVariant, fontSize = 13.sp)
}

@Composable
internal fun PrivacyDivider() {
    // Indented 16dp to line up with the row text, drawn at 30% alpha of the outline colour.
    HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
}

/** A setting row whose current choice opens a menu of [options]. */
@Composable
internal fun PrivacyDropdownRow(label: String, description: String? = null, options: List<String>, selectedIndex: Int, onSelected: (Int) -> Unit) {
    // Each row keeps its own menu flag, so opening one row's menu leaves the others closed.
    val expanded = remember { mutableStateOf(false) }
    // The whole row opens the menu, not just the value text on the right.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { expanded.value = true }.padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(label, color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp)
            if (description != null) Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        }
        Box {
            // An index outside the options shows the first option. An empty options list throws
            // here.
            Text(options.getOrElse(selectedIndex) { options.first() }, color = MaterialTheme.colorScheme.primary, fontSize = 14.sp)
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // The menu closes before onSelected runs, and the caller gets only the index, not
                // the label.
                options.forEachIndexed { idx, option ->
                    DropdownMenuItem(text = { Text(option) }, onClick = { expanded.value = false; onSelected(idx) })
                }
            }
        }
    }
}

@Composable
internal fun PrivacyToggleRow(label: String, description: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Unlike the dropdown row, the row itself is not clickable; only the Switch changes the value.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label, color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp)
            Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
