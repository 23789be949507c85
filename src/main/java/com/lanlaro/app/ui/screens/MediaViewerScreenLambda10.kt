/*
 * Renders one of three Compose UIs from one class, chosen by classId: a media viewer's bottom bar,
 * two entries of a link dropdown menu, or a scrolling notification settings screen. Six untyped
 * constructor slots hold the captured values, and each branch of invoke casts them back to the
 * types it needs. The slot layout a caller fills must therefore match the branch its classId
 * selects. The secondary constructor builds the link-menu variant by placing its arguments in that
 * layout. User actions leave through callbacks and MutableState: thumbnail taps scroll the pager,
 * menu clicks open or copy the link and close the menu, and settings rows report changes under a
 * setting-name key.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.AuthViewModel.NotificationSettingsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The slot names fit branch 0 only; the other branches reuse the same slots for unrelated values,
 * such as the link String in items or a ClipboardManager in scope. classId 0 and 1 pick their
 * branches, and any other value selects the settings screen.
 */
class MediaViewerScreenLambda10(
    val items: Any?,
    val pagerState: Any?,
    val thumbnailListState: Any?,
    val scope: Any?,
    val autoHideKeyDelegate: Any?,
    val classId: Int,
) {
    // Dropdown menu content with an open and a copy entry
    constructor(
        link: String,
        onOpen: (String, UriHandler) -> Unit,
        uriHandler: UriHandler,
        menuExpanded: MutableState<Boolean>,
        clipboardManager: ClipboardManager,
    ) : this(link, onOpen, uriHandler, clipboardManager, menuExpanded, 1)

    // Composable body; argument is what the slot hands in (the settings list's PaddingValues)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(argument: Any?) {
        // Each branch casts the slots without checking first, so a slot holding the wrong runtime
        // type throws ClassCastException when the branch first composes. The generic element types
        // (List<MediaItem>, MutableState<Int>) go unchecked at runtime.
        when (classId) {
            0 -> {
                val lo = items
                val ps = pagerState
                val tl = thumbnailListState
                val sc = scope
                val ah = autoHideKeyDelegate
                val items = lo as List<MediaItem>
                val pagerState = ps as PagerState
                val thumbnailListState = tl as LazyListState
                val scope = sc as CoroutineScope
                val autoHideKeyDelegate = ah as MutableState<Int>
                // currentPage is read during composition, so the bar recomposes whenever the pager
                // settles on a new page. getOrNull yields a null item, and so a null caption, when
                // the page index is outside items, for example page 0 of an empty list.
                val currentIndex = pagerState.currentPage
                val currentItem = items.getOrNull(currentIndex)
                // The trailing lambda receives the tapped thumbnail's index. It increments the Int
                // state first, so anything keyed on that counter sees a new value, then launches
                // the animated scroll in the given scope. This is needed because
                // animateScrollToPage suspends and can't run inside the click callback.
                BottomBar(
                    items,
                    currentIndex,
                    currentItem?.caption,
                    thumbnailListState,
                ) { index: Int ->
                    autoHideKeyDelegate.value++
                    scope.launch { pagerState.animateScrollToPage(index) }
                }
            }
            1 -> {
                // Slots here follow the secondary constructor: items is the link, pagerState is
                // onOpen, thumbnailListState is uriHandler, scope is clipboardManager and
                // autoHideKeyDelegate is menuExpanded.
                val link = items as String
                val onOpen = pagerState as (String, UriHandler) -> Unit
                val uriHandler = thumbnailListState as UriHandler
                val menuExpanded = autoHideKeyDelegate as MutableState<Boolean>
                val clipboardManager = scope as ClipboardManager
                // Setting menuExpanded to false before calling onOpen closes the menu even if
                // onOpen throws or moves to another screen. The link and handler are handed to the
                // callback rather than opened here.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.open_link)) },
                    onClick = {
                        menuExpanded.value = false
                        onOpen(link, uriHandler)
                    },
                    leadingIcon = { Icon(Icons.Default.OpenInNew, contentDescription = null) },
                )
                // Copies the raw link as plain AnnotatedString text, then closes the menu. Either
                // order works, because the clipboard write is synchronous.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.copy_link)) },
                    onClick = {
                        clipboardManager.setText(AnnotatedString(link))
                        menuExpanded.value = false
                    },
                    leadingIcon = { Icon(Icons.Default.ContentCopy, contentDescription = null) },
                )
            }
            else -> {
                // In this branch the argument must be PaddingValues. The slots hold, in order: the
                // scroll state, the settings state, then the toggle, preview-mode and sound
                // callbacks.
                val padding = argument as PaddingValues
                val scrollState = items as ScrollState
                val state = pagerState as NotificationSettingsState
                val onToggle = thumbnailListState as (String, Boolean) -> Unit
                val onPreviewModeChange = scope as (String, Any?) -> Unit
                val onSoundChange = autoHideKeyDelegate as (String, Any?) -> Unit
                // The outer padding comes before verticalScroll, so the slot's insets stay fixed
                // around the viewport. The inner 16.dp comes after it, so that spacing scrolls
                // along with the content.
                val modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(scrollState).padding(16.dp)
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {  // Private Chats section
                    NotifSectionLabel(stringResource(R.string.notif_section_private))
                    Spacer(Modifier.height(8.dp))
                    // clip rounds the card to 16.dp corners before background paints it. The
                    // RectangleShape fill is therefore cut to the rounded outline. The same card
                    // modifier repeats for every section.
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape),
                    ) {
                        // Each toggle's remember(onToggle) keeps one wrapper lambda across
                        // recompositions until onToggle itself changes. The wrapper binds a fixed
                        // key string, so tapping this row calls
                        // onToggle("privateChatNotifications", true/false). Each key matches the
                        // name of the state field the row displays.
                        NotifToggleRow(
                            stringResource(R.string.option_notifications),
                            stringResource(R.string.notif_private_enabled_desc),
                            state.privateChatNotifications,
                            remember(onToggle) { { enabled: Boolean -> onToggle("privateChatNotifications", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_sound),
                            stringResource(R.string.notif_sound_private_desc),
                            state.privateChatSound,
                            remember(onToggle) { { enabled: Boolean -> onToggle("privateChatSound", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_vibration),
                            stringResource(R.string.notif_vibration_private_desc),
                            state.privateChatVibration,
                            remember(onToggle) { { enabled: Boolean -> onToggle("privateChatVibration", enabled) } },
                        )
                        NotifDivider()
                        // Preview mode and sound id are passed through as Any? to callbacks that
                        // take (String, Any?). This branch never inspects their type; it only tags
                        // each value with its key.
                        PreviewModeRow(
                            state.privateChatPreviewMode,
                            remember(onPreviewModeChange) { { mode: Any? -> onPreviewModeChange("privateChatPreviewMode", mode) } },
                        )
                        NotifDivider()
                        SoundPickerRow(
                            state.privateChatSoundId,
                            remember(onSoundChange) { { soundId: Any? -> onSoundChange("privateChatSoundId", soundId) } },
                        )
                    }
                    // Sections are separated by 24.dp, with 8.dp between each label and its card.
                    Spacer(Modifier.height(24.dp))
                    // Group Chats section
                    NotifSectionLabel(stringResource(R.string.notif_section_groups))
                    Spacer(Modifier.height(8.dp))
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape),
                    ) {
                        NotifToggleRow(
                            stringResource(R.string.option_notifications),
                            stringResource(R.string.notif_group_enabled_desc),
                            state.groupNotifications,
                            remember(onToggle) { { enabled: Boolean -> onToggle("groupNotifications", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_sound),
                            stringResource(R.string.notif_sound_group_desc),
                            state.groupSound,
                            remember(onToggle) { { enabled: Boolean -> onToggle("groupSound", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_vibration),
                            stringResource(R.string.notif_vibration_group_desc),
                            state.groupVibration,
                            remember(onToggle) { { enabled: Boolean -> onToggle("groupVibration", enabled) } },
                        )
                        NotifDivider()
                        PreviewModeRow(
                            state.groupPreviewMode,
                            remember(onPreviewModeChange) { { mode: Any? -> onPreviewModeChange("groupPreviewMode", mode) } },
                        )
                        NotifDivider()
                        SoundPickerRow(
                            state.groupSoundId,
                            remember(onSoundChange) { { soundId: Any? -> onSoundChange("groupSoundId", soundId) } },
                        )
                    }
                    Spacer(Modifier.height(24.dp))
                    // Channels section
                    NotifSectionLabel(stringResource(R.string.notif_section_channels))
                    Spacer(Modifier.height(8.dp))
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape),
                    ) {
                        // The Channels card has only two toggles, for notifications and sound. It
                        // has no vibration row, so onToggle is never called with a channel
                        // vibration key.
                        NotifToggleRow(
                            stringResource(R.string.option_notifications),
                            stringResource(R.string.notif_channel_enabled_desc),
                            state.channelNotifications,
                            remember(onToggle) { { enabled: Boolean -> onToggle("channelNotifications", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_sound),
                            stringResource(R.string.notif_sound_channel_desc),
                            state.channelSound,
                            remember(onToggle) { { enabled: Boolean -> onToggle("channelSound", enabled) } },
                        )
                        NotifDivider()
                        PreviewModeRow(
                            state.channelPreviewMode,
                            remember(onPreviewModeChange) { { mode: Any? -> onPreviewModeChange("channelPreviewMode", mode) } },
                        )
                        NotifDivider()
                        SoundPickerRow(
                            state.channelSoundId,
                            remember(onSoundChange) { { soundId: Any? -> onSoundChange("channelSoundId", soundId) } },
                        )
                    }
                    Spacer(Modifier.height(24.dp))
                    // Other section
                    NotifSectionLabel(stringResource(R.string.notif_section_other))
                    Spacer(Modifier.height(8.dp))
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape),
                    ) {
                        // The Other section's keys carry no chat-type prefix. The in-app vibration
                        // row reads and writes the plain "vibration" key.
                        NotifToggleRow(
                            stringResource(R.string.notif_in_app_sound),
                            stringResource(R.string.notif_in_app_sound_desc),
                            state.inAppSound,
                            remember(onToggle) { { enabled: Boolean -> onToggle("inAppSound", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_in_app_vibration),
                            stringResource(R.string.notif_in_app_vibration_desc),
                            state.vibration,
                            remember(onToggle) { { enabled: Boolean -> onToggle("vibration", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_show_badge),
                            stringResource(R.string.notif_show_badge_desc),
                            state.showBadge,
                            remember(onToggle) { { enabled: Boolean -> onToggle("showBadge", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_contact_joined),
                            stringResource(R.string.notif_contact_joined_desc),
                            state.contactJoined,
                            remember(onToggle) { { enabled: Boolean -> onToggle("contactJoined", enabled) } },
                        )
                        NotifDivider()
                        NotifToggleRow(
                            stringResource(R.string.notif_pinned_messages),
                            stringResource(R.string.notif_pinned_messages_desc),
                            state.pinnedMessages,
                            remember(onToggle) { { enabled: Boolean -> onToggle("pinnedMessages", enabled) } },
                        )
                        NotifDivider()
                        // SendSoundPickerRow takes no state or callback here. This row's value
                        // doesn't travel through NotificationSettingsState or any of the three
                        // callbacks.
                        SendSoundPickerRow()
                    }
                    // The closing 32.dp gap is larger than the 24.dp section gaps, leaving extra
                    // room below the last card at the end of the scroll.
                    Spacer(Modifier.height(32.dp))
                }
            }
        }
    }

}
