/*
 * Builds the notification settings screen and the rows and dialogs it is made of, using Jetpack
 * Compose and Material 3. The screen forwards its callbacks to MediaViewerScreenLambda10, and the
 * caller stores any changes. The preview-mode and sound rows each keep a local flag that opens a
 * radio-list dialog, and each choice goes back to the caller as a string id. The two sound dialogs
 * keep one remembered MediaPlayer, which is released before a new sample plays, when the dialog
 * closes, and when it leaves composition. The send-sound row is the only piece that reads and
 * writes its own choice, in SharedPreferences.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.AuthViewModel

/**
 * Shows the settings list inside a Scaffold with a back-arrow top bar. The two adapter lambdas
 * take an Any? value and cast it to String before calling onPreviewSelected or onSoundSelected, so
 * the list can report both kinds of choice through one signature.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationSettingsScreen(
    notifState: AuthViewModel.NotificationSettingsState,
    onToggle: (String, Boolean) -> Unit,
    onSoundSelected: (String, String) -> Unit = { _, _ -> },
    onPreviewSelected: (String, String) -> Unit = { _, _ -> },
    onBack: () -> Unit
) {
    val clr = MaterialTheme.colorScheme
    // The scroll state is remembered here and handed into the list, so the scroll position is kept
    // across recompositions of this screen.
    val scroll = rememberScrollState()

    // The content lambda's pad carries the Scaffold's insets for the top bar, and it is passed to
    // the function that MediaViewerScreenLambda10 returns.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.title_notifications)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        containerColor = clr.background
    ) { pad ->
        // The first commit's list (MediaViewerScreenLambda10 kind 2): private, group and channel
        // sections, then the in-app ones. The string keys handed back name the state's fields;
        // the caller maps them to its own keys.
        MediaViewerScreenLambda10(
            scroll, notifState, onToggle,
            { key: String, mode: Any? -> onPreviewSelected(key, mode as String) },
            { key: String, id: Any? -> onSoundSelected(key, id as String) },
            2,
        )(pad)
    }
}

/**
 * Section heading drawn in the muted outlineVariant colour with 1sp letter spacing, inset 4dp from
 * the start.
 */
@Composable
internal fun NotifSectionLabel(text: String) {
    val clr = MaterialTheme.colorScheme
    Text(
        text = text,
        modifier = Modifier.padding(start = 4.dp),
        color = clr.outlineVariant,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 1.sp
    )
}

/**
 * A row with a title, an optional subtitle and a Switch. The Switch only shows what checked holds,
 * so the caller must update that state in onCheckedChange or the switch will not change.
 */
@Composable
internal fun NotifToggleRow(
    title: String,
    subtitle: String? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val clr = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the Switch leaves, so a long title wraps
        // instead of pushing the Switch off the row.
        Column(Modifier.weight(1f)) {
            Text(text = title, color = clr.onBackground, fontSize = 16.sp)
            // When subtitle is null, both the spacer and the second line are skipped, and the row
            // is only the title's height plus padding.
            if (subtitle != null) {
                Spacer(Modifier.height(2.dp))
                Text(text = subtitle, color = clr.outlineVariant, fontSize = 13.sp)
            }
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = clr.onBackground,
                checkedTrackColor = clr.primary,
                uncheckedThumbColor = clr.outlineVariant,
                uncheckedTrackColor = clr.secondaryContainer,
                uncheckedBorderColor = clr.outlineVariant
            )
        )
    }
}

/**
 * The divider is inset 16dp at the start to match the rows' horizontal padding, and uses the
 * outline colour at half alpha.
 */
@Composable
internal fun NotifDivider() {
    val clr = MaterialTheme.colorScheme
    HorizontalDivider(modifier = Modifier.padding(start = 16.dp),
        color = clr.outline.copy(alpha = 0.5f))
}

/**
 * Shows the current preview mode and opens PreviewModeDialog when tapped. The open flag lives only
 * in this composable, so it goes back to false if the row leaves the composition.
 */
@Composable
internal fun PreviewModeRow(current: String, onSelect: (String) -> Unit) {
    val clr = MaterialTheme.colorScheme
    var showDialog by remember { mutableStateOf(false) }

    // Resolve the label for the current setting
    val label = when (current) {
        "never" -> stringResource(R.string.notif_preview_never)
        "when_unlocked" -> stringResource(R.string.notif_preview_when_unlocked)
        "always" -> stringResource(R.string.notif_preview_always)
        else -> stringResource(R.string.notif_preview_always)
    }

    // The label above shows the "always" text for any mode it does not know, such as "sometimes".
    // A tap anywhere on the row opens the dialog.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showDialog = true }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(text = stringResource(R.string.label_message_preview),
                color = clr.onBackground, fontSize = 16.sp)
            Spacer(Modifier.height(2.dp))
            Text(text = stringResource(R.string.desc_show_preview),
                color = clr.outlineVariant, fontSize = 13.sp)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = label,
                color = clr.primary, fontSize = 14.sp, fontWeight = FontWeight.Medium
            )
            Icon(Icons.Default.ChevronRight, contentDescription = stringResource(R.string.content_desc_navigate_next), modifier = Modifier.size(16.dp), tint = clr.outlineVariant)
        }
    }

    // Picking an option reports the id and then closes the dialog. A dismiss closes it without
    // calling onSelect.
    if (showDialog) {
        PreviewModeDialog(current, onSelect = { id ->
            onSelect(id)
            showDialog = false
        }, onDismiss = { showDialog = false })
    }
}

// ── Notification Sound Picker ────────────────────────────────────────────────

val SOUND_IDS = listOf("default", "mars_ping", "mars_bubble", "icq_message", "telegram_style", "silent")

/**
 * Maps a notification sound id to its string resource. Any id outside the five named cases,
 * including "default", gets the default label.
 */
fun soundIdToLabel(id: String): Int = when (id) {
    "mars_ping" -> R.string.notif_sound_mars_ping
    "mars_bubble" -> R.string.notif_sound_mars_bubble
    "icq_message" -> R.string.notif_sound_icq
    "telegram_style" -> R.string.notif_sound_telegram
    "silent" -> R.string.notif_sound_silent
    else -> R.string.notif_sound_default
}

/**
 * Unlike PreviewModeRow, picking a sound here does not clear showDialog. The dialog stays open
 * after each choice and closes only through OK or a dismiss request.
 */
@Composable
internal fun SoundPickerRow(selected: String, onSelect: (String) -> Unit) {
    val clr = MaterialTheme.colorScheme
    var showDialog by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showDialog = true }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(text = stringResource(R.string.label_notification_sound),
                color = clr.onBackground, fontSize = 16.sp)
            Spacer(Modifier.height(2.dp))
            Text(text = stringResource(R.string.desc_message_tone),
                color = clr.outlineVariant, fontSize = 13.sp)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The selected id is shown through soundIdToLabel, so an unknown id reads as the
            // default sound.
            Text(
                text = stringResource(soundIdToLabel(selected)),
                color = clr.primary, fontSize = 14.sp, fontWeight = FontWeight.Medium
            )
            Icon(Icons.Default.ChevronRight, contentDescription = stringResource(R.string.content_desc_navigate_next), modifier = Modifier.size(16.dp), tint = clr.outlineVariant)
        }
    }

    if (showDialog) {
        SoundPickerDialog(selected, onSelect = { id ->
            onSelect(id)
        }, onDismiss = { showDialog = false })
    }
}

/**
 * Radio list of the three preview modes, in the order always, when_unlocked, never. A choice takes
 * effect at once through onSelect. The OK button only calls onDismiss and confirms nothing more.
 */
@Composable
fun PreviewModeDialog(current: String, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    val options = listOf(
        "always" to stringResource(R.string.notif_preview_always),
        "when_unlocked" to stringResource(R.string.notif_preview_when_unlocked),
        "never" to stringResource(R.string.notif_preview_never)
    )
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.ok))
            }
        },
        title = { Text(stringResource(R.string.label_message_preview)) },
        text = {
            Column {
                options.forEach { (id, label) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(id) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both the row and the radio button call onSelect, so a tap on either
                        // reports the same id. Only the option equal to current is marked, so an
                        // unknown current leaves every radio unchecked.
                        RadioButton(selected = id == current, onClick = { onSelect(id) })
                        Spacer(Modifier.width(8.dp))
                        Text(label)
                    }
                }
            }
        }, containerColor = MaterialTheme.colorScheme.secondaryContainer
    )
}

/**
 * Sound list dialog that plays a sample of each sound as it is picked. A single MediaPlayer is
 * kept in remembered state so each new sample can release the one before it.
 */
@Composable
fun SoundPickerDialog(selected: String, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val mediaPlayerRef = remember { mutableStateOf<MediaPlayer?>(null) }

    // Releases any sample still playing when the dialog leaves composition, for example if the
    // parent hides it without going through close.
    DisposableEffect(Unit) {
        onDispose { mediaPlayerRef.value?.release(); mediaPlayerRef.value = null }
    }

    // Plays a short sample of the sound; "silent" and unknown ids play nothing
    fun previewSound(context: Context, mediaPlayerRef: MutableState<MediaPlayer?>, soundId: String) {
        // The earlier player is released before the id is checked, so picking "silent" also stops
        // a sample that is still playing.
        mediaPlayerRef.value?.release()
        // "default" plays the telegram_style clip. "silent" and any id not listed return early
        // without creating a player.
        val resId = when (soundId) {
            "mars_ping" -> R.raw.mars_ping
            "mars_bubble" -> R.raw.mars_bubble
            "icq_message" -> R.raw.icq_message
            "telegram_style" -> R.raw.telegram_style
            "default" -> R.raw.telegram_style // fallback
            else -> return // silent
        }
        // MediaPlayer.create returns null when it cannot prepare the resource. The safe call then
        // stores null and nothing starts.
        mediaPlayerRef.value = MediaPlayer.create(context, resId)?.also { it.start() }
    }

    // Used by both the OK button and outside dismissal: it stops playback, drops the player, and
    // then lets the caller hide the dialog.
    val close = {
        mediaPlayerRef.value?.release()
        mediaPlayerRef.value = null
        onDismiss()
    }

    AlertDialog(
        onDismissRequest = close,
        confirmButton = {
            TextButton(onClick = close) {
                Text(stringResource(android.R.string.ok))
            }
        },
        title = { Text(stringResource(R.string.label_notification_sound)) },
        text = {
            Column {
                // SOUND_IDS sets both which sounds are offered and the order they appear in.
                SOUND_IDS.forEach { id ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Each tap first plays the sample and then reports the id. The
                                // dialog stays open, so the user can try several sounds in a row.
                                previewSound(context, mediaPlayerRef, id)
                                onSelect(id)
                            }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With onClick set to null the radio only shows state, and all taps go to
                        // the row's clickable.
                        RadioButton(selected = id == selected, onClick = null)
                        Spacer(Modifier.width(8.dp))
                        Text(stringResource(soundIdToLabel(id)))
                    }
                }
            }
        }, containerColor = MaterialTheme.colorScheme.secondaryContainer
    )
}

// ── Send Sound Picker ────────────────────────────────────────────────────────

@Composable
internal fun SendSoundPickerRow() {
    // Unlike the other rows, this one stores its own choice. It reads and writes the
    // "send_sound_id" key in the private "mars_talk" SharedPreferences file, with "send_soft" when
    // the key is absent.
    val clr = MaterialTheme.colorScheme
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE) }
    // The stored value is read only once, when the row first composes. A later write to the same
    // key by other code is not picked up until the row is composed again.
    val soundIdState = remember {
        androidx.compose.runtime.mutableStateOf(prefs.getString("send_sound_id", "send_soft") ?: "send_soft")
    }
    val showPicker = remember { androidx.compose.runtime.mutableStateOf(false) }
    // One remembered player for samples. It is released on each new pick, by close and when the
    // row is disposed.
    val mediaPlayerRef = remember { androidx.compose.runtime.mutableStateOf<MediaPlayer?>(null) }

    DisposableEffect(Unit) {
        onDispose { mediaPlayerRef.value?.release(); mediaPlayerRef.value = null }
    }

    // Raw resource of a send sound; null means no sound
    fun rawOf(id: String): Int? = when (id) {
        "send_swoosh" -> R.raw.send_swoosh
        "send_tg" -> R.raw.send_tg
        "silent" -> null
        else -> R.raw.send_soft // "send_soft" and fallback
    }

    // Pairs each send-sound id with its label. This list sets the dialog's order and is also the
    // lookup for the label shown on the row.
    val options = listOf(
        "send_soft" to R.string.send_sound_soft,
        "send_swoosh" to R.string.send_sound_swoosh,
        "send_tg" to R.string.send_sound_telegram,
        "silent" to R.string.send_sound_off
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showPicker.value = true }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(stringResource(R.string.send_sound_title), color = clr.onBackground, fontSize = 16.sp)
            Spacer(Modifier.height(2.dp))
            Text(stringResource(R.string.send_sound_desc), color = clr.outlineVariant, fontSize = 13.sp)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            val currentId = soundIdState.value
            // An id that is not in options, such as one written by other code, shows the soft
            // label, and rawOf plays send_soft for it too.
            val currentLabel = options.find { it.first == currentId }?.second ?: R.string.send_sound_soft
            Text(
                text = stringResource(currentLabel),
                color = clr.primary, fontSize = 14.sp, fontWeight = FontWeight.Medium
            )
            Icon(Icons.Default.ChevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = clr.outlineVariant)
        }
    }

    // Picking an option keeps the dialog open. Only close hides it, after releasing any sample.
    if (showPicker.value) {
        val close = {
            mediaPlayerRef.value?.release()
            mediaPlayerRef.value = null
            showPicker.value = false
        }
        AlertDialog(
            onDismissRequest = close,
            confirmButton = {
                TextButton(onClick = close) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = { Text(stringResource(R.string.send_sound_title)) },
            text = {
                Column {
                    options.forEach { (id, label) ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The state is updated first so the radio mark moves at once.
                                    // Then the id is saved with apply(), which updates the
                                    // in-memory preferences now and writes to disk in the
                                    // background.
                                    soundIdState.value = id
                                    prefs.edit().putString("send_sound_id", id).apply()
                                    // Releasing before looking up the raw resource means that
                                    // choosing "silent" stops the current sample.
                                    mediaPlayerRef.value?.release()
                                    // rawOf gives the clips for "send_swoosh" and "send_tg" and
                                    // null for "silent". Every other id, including "send_soft",
                                    // gets send_soft.
                                    val resId = rawOf(id)
                                    if (resId != null) {
                                        // MediaPlayer.create can return null, in which case no
                                        // sample plays for this pick.
                                        mediaPlayerRef.value = MediaPlayer.create(context, resId)?.also { it.start() }
                                    }
                                }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The checked state reads soundIdState, so the mark follows a tap
                            // right away, before the saved value is read back.
                            RadioButton(selected = id == soundIdState.value, onClick = null)
                            Spacer(Modifier.width(8.dp))
                            Text(stringResource(label))
                        }
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.surface
        )
    }
}
