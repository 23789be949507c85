/*
 * Renders the privacy and security settings as one scrolling column of rounded cards, drawing
 * every value from state holders and callbacks passed into the class so the caller owns all data.
 * Each row reads its current value from a MutableState or MutableIntState during composition and
 * hands the user's choice to a helper such as PrivacyVisibilityHandler, together with whichever scope,
 * preference stores and callbacks that helper takes. The app-lock card grows a timeout dropdown
 * and a change-PIN row only while app lock is on. The PIN setup screen is composed whenever
 * showPinSetup is true. The caller composes the screen by invoking an instance with the outer
 * padding to apply.
 */
package com.lanlaro.app.ui.screens

import android.content.SharedPreferences
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.PreferenceValueSetter
import com.lanlaro.app.ui.theme.ErrorRed
import kotlinx.coroutines.CoroutineScope

/**
 * Every piece of screen state arrives as a constructor property, so the composable body keeps no
 * remembered state of its own and values live only as long as the caller keeps these holders. The
 * integer states are used as positions in visibilityOptions, contactsOptions, fullOptions or
 * autoDeleteOptions, so each one is read as an index into the list its row shows.
 */
class PrivacySettingsScreen5(
    val scrollState: ScrollState,
    val showPinSetup: MutableState<Boolean>,
    val pinSetupRequiresCurrent: MutableState<Boolean>,
    val onBlockedUsersClick: () -> Unit,
    val visibilityOptions: List<String>,
    val onlineStatusVisibility: MutableIntState,
    val privacyScope: CoroutineScope,
    val profilePhotoVisibility: MutableIntState,
    val bioVisibility: MutableIntState,
    val statusVisibility: MutableIntState,
    val prefs: SharedPreferences,
    val onSettingChanged: (String, Int) -> Unit,
    val readReceipts: MutableState<Boolean>,
    val onReadReceiptsChanged: (Boolean) -> Unit,
    val contactsOptions: List<String>,
    val fullOptions: List<String>,
    val messageMe: MutableIntState,
    val addToGroups: MutableIntState,
    val callMe: MutableIntState,
    val alwaysRelayCalls: MutableState<Boolean>,
    val screenProtection: MutableState<Boolean>,
    val appLockEnabled: MutableState<Boolean>,
    val securePrefs: SharedPreferences,
    val appLockTimeout: MutableIntState,
    val autoDeleteOptions: List<String>,
    val autoDelete: MutableIntState,
    val blockedUserCount: Int
) {
    /**
     * Being an operator invoke, an instance is called like a composable function, for example
     * screen(padding), from inside another composable.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(padding: PaddingValues) {
        val colors = MaterialTheme.colorScheme
        val roundedShape = RoundedCornerShape(16.dp)
        // Clip comes before background so the fill is drawn inside the 16dp rounded corners. The
        // same Modifier value is reused by every card column, so changing it restyles all cards at
        // once.
        val cardMod = Modifier.fillMaxWidth().clip(roundedShape).background(colors.secondaryContainer)

        // The caller's padding is applied outside the scroll container, so content never scrolls
        // into that area. The trailing 16dp padding sits inside the scroll and moves with the
        // content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(scrollState)
                .padding(16.dp)
        ) {
            /* ════════════════════════════════════════
               Section 1: Who Can See My Information
               ════════════════════════════════════════ */
            PrivacySectionLabel(stringResource(R.string.privacy_who_can_see))

            Spacer(Modifier.height(8.dp))
            Column(modifier = cardMod) {
                // Reading intValue here subscribes this composable to the state, so any write to
                // onlineStatusVisibility, from this row or elsewhere, recomposes the row with the
                // new selection.
                PrivacyDropdownRow(
                    label = stringResource(R.string.privacy_last_seen_online),
                    description = stringResource(R.string.privacy_last_seen_online_desc),
                    options = visibilityOptions,
                    selectedIndex = onlineStatusVisibility.intValue,
                    onSelected = { idx -> PrivacyVisibilityHandler(0, onlineStatusVisibility, privacyScope)(idx) }
                )
                PrivacyDivider()
                PrivacyDropdownRow(
                    label = stringResource(R.string.privacy_profile_photo),
                    description = stringResource(R.string.privacy_profile_photo_desc),
                    options = visibilityOptions,
                    selectedIndex = profilePhotoVisibility.intValue,
                    onSelected = { idx -> PrivacyVisibilityHandler(1, profilePhotoVisibility, privacyScope)(idx) }
                )
                PrivacyDivider()
                PrivacyDropdownRow(
                    label = stringResource(R.string.privacy_bio),
                    description = stringResource(R.string.privacy_bio_desc),
                    options = visibilityOptions,
                    selectedIndex = bioVisibility.intValue,
                    onSelected = { idx -> PrivacyVisibilityHandler(2, bioVisibility, privacyScope)(idx) }
                )
                PrivacyDivider()
                // Unlike the three visibility rows above, status updates go to PrivacyStatusChange
                // with the prefs store and the onSettingChanged callback rather than with the
                // coroutine scope.
                PrivacyDropdownRow(
                    label = stringResource(R.string.privacy_status_updates),
                    description = stringResource(R.string.privacy_status_updates_desc),
                    options = visibilityOptions,
                    selectedIndex = statusVisibility.intValue,
                    onSelected = { idx -> PrivacyStatusChange(prefs, onSettingChanged, statusVisibility, idx) }
                )
                PrivacyDivider()
                // The toggle shows readReceipts.value and passes the new checked value, the prefs
                // store, the scope and the caller's onReadReceiptsChanged callback to
                // PrivacyReceiptChange.
                PrivacyToggleRow(
                    label = stringResource(R.string.privacy_read_receipts),
                    description = stringResource(R.string.privacy_read_receipts_desc),
                    checked = readReceipts.value,
                    onCheckedChange = { checked -> PrivacyReceiptChange(prefs, onReadReceiptsChanged, readReceipts, privacyScope, checked) }
                )
            }

            Spacer(Modifier.height(24.dp))

            /* ════════════════════════════════════════
               Section 2: Who Can
               ════════════════════════════════════════ */
            PrivacySectionLabel(stringResource(R.string.privacy_who_can))

            Spacer(Modifier.height(8.dp))
            Column(modifier = cardMod) {
                // Message me offers contactsOptions while the two rows below offer fullOptions.
                // The same stored integer can therefore name a different label depending on which
                // list the row uses.
                PrivacyDropdownRow(
                    label = stringResource(R.string.privacy_message_me),
                    description = stringResource(R.string.privacy_message_me_desc),
                    options = contactsOptions,
                    selectedIndex = messageMe.intValue,
                    onSelected = { idx -> PrivacyVisibilityHandler(3, messageMe, privacyScope)(idx) }
                )
                PrivacyDivider()
                PrivacyDropdownRow(
                    label = stringResource(R.string.privacy_add_to_groups),
                    description = stringResource(R.string.privacy_add_to_groups_desc),
                    options = fullOptions,
                    selectedIndex = addToGroups.intValue,
                    onSelected = { idx -> PrivacyVisibilityHandler(4, addToGroups, privacyScope)(idx) }
                )
                PrivacyDivider()
                PrivacyDropdownRow(
                    label = stringResource(R.string.privacy_call_me),
                    description = stringResource(R.string.privacy_call_me_desc),
                    options = fullOptions,
                    selectedIndex = callMe.intValue,
                    onSelected = { idx -> PrivacyVisibilityHandler(5, callMe, privacyScope)(idx) }
                )
            }

            Spacer(Modifier.height(24.dp))

            /* ════════════════════════════════════════
               Calls (relay mode)
               ════════════════════════════════════════ */
            PrivacySectionLabel(stringResource(R.string.privacy_calls_section))

            Spacer(Modifier.height(8.dp))
            Column(modifier = cardMod) {
                // The relay toggle hands the prefs store, the alwaysRelayCalls state and the new
                // value to PreferenceValueSetter (id 4).
                PrivacyToggleRow(
                    label = stringResource(R.string.call_relay_mode),
                    description = stringResource(R.string.call_relay_mode_desc),
                    checked = alwaysRelayCalls.value,
                    onCheckedChange = { v -> PreferenceValueSetter(prefs, alwaysRelayCalls as MutableState<Any?>, 4)(v) }
                )
            }

            Spacer(Modifier.height(24.dp))

            /* ════════════════════════════════════════
               Screen Protection
               ════════════════════════════════════════ */
            PrivacySectionLabel(stringResource(R.string.section_screen_protection))

            Spacer(Modifier.height(8.dp))
            Column(modifier = cardMod) {
                // The screen-protection toggle goes through the same PreferenceValueSetter (id 5) and
                // prefs store as the relay row, but with its own screenProtection state.
                PrivacyToggleRow(
                    label = stringResource(R.string.screen_protection_title),
                    description = stringResource(R.string.screen_protection_desc),
                    checked = screenProtection.value,
                    onCheckedChange = { v -> PreferenceValueSetter(prefs, screenProtection as MutableState<Any?>, 5)(v) }
                )
            }

            Spacer(Modifier.height(24.dp))

            /* ════════════════════════════════════════
               App Lock (PIN)
               ════════════════════════════════════════ */
            PrivacySectionLabel(stringResource(R.string.section_app_lock))

            Spacer(Modifier.height(8.dp))
            Column(modifier = cardMod) {
                // Both preference stores and both PIN-setup flags are passed along, so the change
                // handler can open the PIN setup, and set whether it asks for the current PIN,
                // when the switch is flipped.
                PrivacyToggleRow(
                    label = stringResource(R.string.app_lock_title),
                    description = stringResource(R.string.app_lock_desc),
                    checked = appLockEnabled.value,
                    onCheckedChange = { v -> PrivacyAppLockChange(securePrefs, prefs, appLockEnabled, pinSetupRequiresCurrent, showPinSetup, v) }
                )
                // The timeout and change-PIN rows are composed only while appLockEnabled is true.
                // Turning the lock off removes them from the card on the next recomposition.
                if (appLockEnabled.value) {
                    PrivacyDivider()
                    val timeoutLabels = listOf(
                        stringResource(R.string.lock_timeout_immediately),
                        stringResource(R.string.lock_timeout_30sec),
                        stringResource(R.string.lock_timeout_1min),
                        stringResource(R.string.lock_timeout_5min),
                        stringResource(R.string.lock_timeout_30min)
                    )
                    // These values pair with timeoutLabels by position, and judging by the labels
                    // they are seconds: index 2 is the 1 minute label and 60. Adding an option
                    // means adding to both lists at the same position.
                    val timeoutValues = listOf(0, 30, 60, 300, 1800)
                    // A stored timeout missing from the list makes indexOf return -1, which is
                    // raised to 0. For example, a stored 120 shows the first label, immediately,
                    // while appLockTimeout itself keeps 120 until the user picks again.
                    val currentIndex = timeoutValues.indexOf(appLockTimeout.intValue).coerceAtLeast(0)
                    PrivacyDropdownRow(
                        label = stringResource(R.string.lock_timeout_title),
                        description = stringResource(R.string.lock_timeout_desc),
                        options = timeoutLabels,
                        selectedIndex = currentIndex,
                        onSelected = { idx -> PrivacyTimeoutChange(timeoutValues, prefs, appLockTimeout, idx) }
                    )
                    PrivacyDivider()
                    // Change PIN button
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { showPinSetup.value = true; pinSetupRequiresCurrent.value = true }
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(colors.primary.copy(alpha = 0.1f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Default.Lock,
                                contentDescription = stringResource(R.string.content_desc_locked),
                                modifier = Modifier.size(20.dp),
                                tint = colors.primary
                            )
                        }
                        Spacer(Modifier.width(14.dp))
                        // weight(1f) lets the label take all leftover width, which pushes the
                        // chevron to the row's end edge.
                        Text(
                            text = stringResource(R.string.lock_change_pin),
                            color = colors.onBackground,
                            fontSize = 16.sp,
                            modifier = Modifier.weight(1f)
                        )
                        Icon(
                            Icons.Default.ChevronRight,
                            contentDescription = stringResource(R.string.navigate),
                            modifier = Modifier.size(16.dp),
                            tint = colors.outlineVariant
                        )
                    }
                }
            }

            // The PIN setup screen is composed inside the scrolling column whenever the flag is
            // true, whether or not app lock is enabled. Dismissing it clears only showPinSetup and
            // leaves pinSetupRequiresCurrent as it was.
            if (showPinSetup.value) {
                PinSetupScreen(
                    requiresCurrent = pinSetupRequiresCurrent.value,
                    onPinSet = { pin -> PrivacyPinSetupDone(securePrefs, prefs, appLockEnabled, showPinSetup, pinSetupRequiresCurrent, pin) },
                    onDismiss = { showPinSetup.value = false }
                )
            }

            Spacer(Modifier.height(24.dp))

            /* ════════════════════════════════════════
               Auto-Delete Messages
               ════════════════════════════════════════ */
            PrivacySectionLabel(stringResource(R.string.privacy_auto_delete))

            Spacer(Modifier.height(8.dp))
            Column(modifier = cardMod) {
                // Unlike the other dropdowns, this row takes no description. Its selection is
                // written straight to autoDelete.intValue with no helper, store or callback
                // involved here.
                PrivacyDropdownRow(
                    label = stringResource(R.string.privacy_auto_delete_title),
                    options = autoDeleteOptions,
                    selectedIndex = autoDelete.intValue,
                    onSelected = { idx -> autoDelete.intValue = idx }
                )
            }

            Spacer(Modifier.height(8.dp))
            // This line of explanatory text sits outside the card, in the muted outlineVariant
            // colour, with a 4dp inset so it lines up with the card edges.
            Text(
                text = stringResource(R.string.desc_auto_delete),
                color = colors.outlineVariant,
                fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 4.dp)
            )

            /* ════════════════════════════════════════
               Blocked Users
               ════════════════════════════════════════ */
            Spacer(Modifier.height(24.dp))
            PrivacySectionLabel(stringResource(R.string.privacy_blocked_users))

            Spacer(Modifier.height(8.dp))
            // The row repeats the card styling instead of using cardMod because it adds clickable.
            // Clip comes first so the ripple stays inside the rounded corners. Clickable comes
            // before padding so the padded area is tappable too. onClickLabel gives accessibility
            // services a spoken action name.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(colors.secondaryContainer)
                    .clickable(
                        onClickLabel = stringResource(R.string.label_blocked_users),
                        onClick = onBlockedUsersClick
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(ErrorRed.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.Block, contentDescription = stringResource(R.string.label_blocked_users),
                        modifier = Modifier.size(20.dp), tint = ErrorRed
                    )
                }
                Spacer(Modifier.width(14.dp))
                Text(
                    text = stringResource(R.string.label_blocked_users),
                    color = colors.onBackground, fontSize = 16.sp,
                    modifier = Modifier.weight(1f)
                )
                // blockedUserCount is a plain Int, not a state holder, so the number shown changes
                // only when the caller builds the instance again with a new count.
                Text(
                    text = blockedUserCount.toString(),
                    color = colors.onSurfaceVariant, fontSize = 14.sp
                )
                Spacer(Modifier.width(4.dp))
                Icon(
                    Icons.Default.ChevronRight, contentDescription = stringResource(R.string.navigate),
                    modifier = Modifier.size(16.dp), tint = colors.outlineVariant
                )
            }

            // The wider bottom spacer leaves room below the last card when the column is scrolled
            // to its end.
            Spacer(Modifier.height(32.dp))
        }
    }
}
