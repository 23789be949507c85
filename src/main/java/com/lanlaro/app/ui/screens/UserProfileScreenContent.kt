/*
 * Renders the body of a user profile screen from values and callbacks supplied by the caller,
 * choosing between a loading spinner, an error message and the full scrollable profile. Dialog and
 * menu visibility and the selected media tab arrive as MutableState holders. The code writes to
 * them (true, false or a tab index) and leaves it to the caller to act on them. Once a user is
 * present, the profile is laid out top to bottom: header, action buttons, info rows, a media
 * section filtered by tab, security rows and, for other users only, mute, block and report
 * actions. Media paths that are not absolute are joined to ApiClient.baseUrl before Coil loads
 * them.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.SyncLock
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.UserData
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.ui.theme.SuccessGreen

/**
 * Stateless apart from the MutableState holders it receives, so every change is reported back
 * through a callback or through those holders. A nullable callback such as onVoiceCall,
 * onVideoCall or onResetEncryption both carries the action and decides whether its control is
 * enabled or shown. If user is null and the function is neither loading nor holding an error, none
 * of the branches match and nothing is drawn.
 */
@Composable
internal fun UserProfileContent(
    padding: PaddingValues,
    isLoading: Boolean,
    user: UserData?,
    error: String?,
    errorType: String?,
    media: List<com.lanlaro.app.data.model.MediaItem>,
    mediaTotal: Int,
    onShowAllMedia: () -> Unit,
    isVerified: Boolean,
    onSecurityVerification: () -> Unit,
    onResetEncryption: (() -> Unit)?,
    showResetEncryptionDialog: MutableState<Boolean>,
    isBlocked: Boolean,
    onUnblock: () -> Unit,
    showBlockDialog: MutableState<Boolean>,
    showReportDialog: MutableState<Boolean>,
    onMessage: () -> Unit,
    onVoiceCall: (() -> Unit)?,
    onVideoCall: (() -> Unit)?,
    showMoreMenu: MutableState<Boolean>,
    isContact: Boolean,
    onAddContact: () -> Unit,
    showQrDialog: MutableState<Boolean>,
    onRemoveContact: (() -> Unit)?,
    onMuteToggle: (Boolean) -> Unit,
    isMuted: Boolean,
    clipboardManager: ClipboardManager,
    context: Context,
    selectedMediaTab: MutableState<Int>,
    onMediaClick: (Int) -> Unit
) {
    // Loading only takes over the screen when there is no user yet. If isLoading is true while a
    // user is already present, the last branch runs and the existing profile stays visible during
    // a refresh.
    if (isLoading && user == null) {
        // Fills the whole area inside the scaffold padding and centres the spinner in it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = MaterialTheme.colorScheme.primary
            )
        }
    } else if (error != null && user == null) {
        // Like loading, an error replaces the screen only when no user is available. An error that
        // arrives while a user is already loaded falls through to the profile view.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The title is always the generic load-failure string. The error text itself is
                // never shown, and only errorType chooses the description below it.
                val displayError = stringResource(R.string.error_load_profile)
                Text(
                    text = displayError,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onBackground
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Maps the error category to a description. For example, "NETWORK" selects the
                // network text, while null or any category that is not listed falls back to the
                // generic text.
                val msg = when (errorType) {
                    "TRANSPORT_RETRY" -> stringResource(R.string.profile_error_transport_desc)
                    "NETWORK" -> stringResource(R.string.profile_error_network_desc)
                    else -> stringResource(R.string.profile_error_generic_desc)
                }
                Text(
                    text = msg,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    } else if (user != null) {
        // The profile column scrolls as one unit. Grids and lists below are built with plain Rows
        // and Columns rather than lazy layouts, because lazy lists cannot be nested inside a
        // verticalScroll with unbounded height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
        ) {
            // === Profile Header ===
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The avatar and the title below share one fallback: a blank displayName is
                // replaced by the username, so both always show the same name.
                Avatar(
                    name = user.displayName.ifBlank { user.username },
                    size = 120.dp,
                    isOnline = user.isOnline,
                    userId = user.id,
                    avatarUrl = user.avatarUrl
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Name + Verified Badge
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The name and the optional badge sit in one centred Row, so the badge stays
                    // next to the name as the name gets longer.
                    Text(
                        text = user.displayName.ifBlank { user.username },
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    // The spacer sits inside the condition, so an unverified name has no trailing
                    // gap and stays exactly centred.
                    if (isVerified) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            imageVector = Icons.Filled.VerifiedUser,
                            contentDescription = stringResource(R.string.label_contact_verified),
                            modifier = Modifier.size(18.dp),
                            tint = SuccessGreen
                        )
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))

                // Status
                val statusText = formatLastSeenStatus(user.lastSeenAt, user.isOnline)
                // The status text turns SuccessGreen only when user.isOnline is true. For any
                // other status it uses the muted onSurfaceVariant colour.
                Text(
                    text = statusText,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    color = if (user.isOnline) SuccessGreen else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // === Action Buttons ===
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // The message button always gets onMessage directly, with no enabled flag. The
                // call buttons below can be disabled.
                ActionButton(
                    icon = Icons.Filled.Chat,
                    label = stringResource(R.string.btn_message),
                    onClick = onMessage
                )

                // Enabled only when the caller passes a voice-call callback. The click lambda
                // still guards with ?.invoke, so nothing is called when the callback is null.
                // disabledLabel is the text handed to ActionButton for the disabled case.
                ActionButton(
                    icon = Icons.Filled.Call,
                    label = stringResource(R.string.call),
                    onClick = { onVoiceCall?.invoke() },
                    enabled = onVoiceCall != null,
                    disabledLabel = stringResource(R.string.msg_calls_coming_soon)
                )

                // Same rule as the voice button: a null onVideoCall disables this button and
                // passes the video-specific disabledLabel.
                ActionButton(
                    icon = Icons.Filled.Videocam,
                    label = stringResource(R.string.action_video),
                    onClick = { onVideoCall?.invoke() },
                    enabled = onVideoCall != null,
                    disabledLabel = stringResource(R.string.video_call_coming_soon)
                )

                // More options (three-dot menu)
                Box {
                    // The Box wraps both the button and the menu, so the DropdownMenu is placed
                    // relative to this button and not to the whole row.
                    ActionButton(
                        icon = Icons.Filled.MoreVert,
                        label = stringResource(R.string.more),
                        onClick = { showMoreMenu.value = true }
                    )
                    // Opening is done by the button above, and dismissal by a tap outside the menu
                    // or a back press, which resets the shared flag to false.
                    DropdownMenu(
                        expanded = showMoreMenu.value,
                        onDismissRequest = { showMoreMenu.value = false }
                    ) {
                        // The menu entries are built elsewhere. They receive showMoreMenu together
                        // with the contact, QR and mute state, so they can read or change that
                        // state themselves.
                        UserProfileMoreMenuItems(isContact, onAddContact, showMoreMenu, showQrDialog, onMuteToggle, isMuted, onRemoveContact)
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // === Info Section ===
            SectionHeader(stringResource(R.string.section_information))

            // Username, copyable when present
            InfoRow(
                icon = Icons.Filled.AlternateEmail,
                value = user.username,
                onClick = if (user.username.isNotBlank()) {
                    {
                        // Copies the raw username as an AnnotatedString. This lambda exists only
                        // when the username is not blank, so a blank username gives a row that
                        // cannot be clicked and nothing is copied.
                        clipboardManager.setText(AnnotatedString(user.username))
                        // Confirms the copy with a short toast. The username is inserted into the
                        // copied_label format string.
                        Toast.makeText(context, context.getString(R.string.copied_label, user.username), Toast.LENGTH_SHORT).show()
                    }
                } else null
            )

            // Bio
            if (user.bio.isNotBlank()) {
                // The bio row has no onClick, so it cannot be copied, and the row is left out
                // entirely when the bio is blank.
                InfoRow(
                    icon = Icons.Filled.Info,
                    value = user.bio
                )
            }

            // === Media Section ===
            if (media.isNotEmpty()) {
                // The whole media section, header included, is skipped when the loaded media list
                // is empty, even if mediaTotal is greater than zero.
                Spacer(modifier = Modifier.height(16.dp))
                // The count in the header comes from mediaTotal, not from media.size, so it can be
                // larger than the number of items loaded here. For example, 6 items loaded out of
                // a total of 40 shows (40).
                SectionHeader(stringResource(R.string.section_media) + " (${mediaTotal})")

                // Filter tabs
                val tabs = listOf(
                    stringResource(R.string.media_tab_photos),
                    stringResource(R.string.media_tab_videos),
                    stringResource(R.string.media_tab_files)
                )
                // The indicator reads tabPositions at selectedMediaTab.value, so that value has to
                // stay within 0..2, the indices of the three tabs built below.
                TabRow(
                    selectedTabIndex = selectedMediaTab.value,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    containerColor = androidx.compose.ui.graphics.Color.Transparent,
                    contentColor = MaterialTheme.colorScheme.primary,
                    indicator = { tabPositions ->
                        TabRowDefaults.SecondaryIndicator(
                            modifier = Modifier.tabIndicatorOffset(tabPositions[selectedMediaTab.value]),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                ) {
                    // Tab indices 0, 1 and 2 are the same numbers the filter, the empty state and
                    // the grid test below use for photos, videos and files.
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = selectedMediaTab.value == index,
                            onClick = { selectedMediaTab.value = index },
                            text = { Text(title, maxLines = 1) }
                        )
                    }
                }

                // Filtered content
                val baseUrl = com.lanlaro.app.data.api.ApiClient.baseUrl
                // Filters by MIME prefix. For example, "image/png" goes under photos, "video/mp4"
                // under videos, and "application/pdf" falls into the else branch. That branch also
                // catches any tab value outside 0 and 1.
                val filteredMedia = when (selectedMediaTab.value) {
                    0 -> media.filter { it.mime.startsWith("image/") }
                    1 -> media.filter { it.mime.startsWith("video/") }
                    else -> media.filter { !it.mime.startsWith("image/") && !it.mime.startsWith("video/") }
                }

                // Check empty state
                if (filteredMedia.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // Tab 0 has no specific icon and uses the Info icon as its empty-state
                            // picture.
                            val icon = when (selectedMediaTab.value) {
                                1 -> Icons.Filled.PlayCircle
                                2 -> Icons.Filled.InsertDriveFile
                                else -> Icons.Filled.Info
                            }
                            // The icon is decorative, so it has a null contentDescription. It and
                            // the text below are drawn at half alpha.
                            Icon(
                                imageVector = icon,
                                contentDescription = null,
                                modifier = Modifier.size(40.dp),
                                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // These three labels are literal strings chosen by tab index, while
                            // most other text on the screen comes from string resources.
                            Text(
                                text = when (selectedMediaTab.value) {
                                    1 -> "No videos"
                                    2 -> "No files"
                                    else -> "No photos"
                                },
                                fontSize = 14.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                            )
                        }
                    }
                } else if (selectedMediaTab.value == 2) {
                    // Documents: icon + name + size list
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        // Shows at most the first six files, the same cap the grid uses. The full
                        // list is reached through the show-all link below.
                        filteredMedia.take(6).forEach { doc ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.InsertDriveFile,
                                    contentDescription = stringResource(R.string.content_desc_file_icon),
                                    tint = MaterialTheme.colorScheme.primary,
                                    modifier = Modifier.size(32.dp)
                                )
                                Spacer(modifier = Modifier.width(12.dp))
                                // Weight 1f lets the name column take all the width left after the
                                // icon, so long names end in an ellipsis instead of pushing the
                                // row wider.
                                Column(modifier = Modifier.weight(1f)) {
                                    // A blank file name is shown as the literal "File".
                                    Text(
                                        text = doc.name.ifBlank { "File" },
                                        fontSize = 14.sp,
                                        color = MaterialTheme.colorScheme.onBackground,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    // Formats the size in binary units. For example, 1,572,864
                                    // bytes gives "1.5 MB", 1,536 bytes gives "2 KB" because %.0f
                                    // rounds 1.5 up, and 500 bytes gives "500 B". format uses the
                                    // default locale, so the decimal separator can be a comma.
                                    Text(
                                        text = when {
                                            doc.size >= 1024L * 1024 -> "%.1f MB".format(doc.size / (1024.0 * 1024))
                                            doc.size >= 1024 -> "%.0f KB".format(doc.size / 1024.0)
                                            else -> "${doc.size} B"
                                        },
                                        fontSize = 12.sp,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Photos/Videos: grid layout
                    val displayItems = filteredMedia.take(6)
                    // Integer ceiling of size / 3. For example, 5 items give (5 + 2) / 3 = 2 rows,
                    // and 6 items also give 2. The empty case never gets here because it was
                    // handled above.
                    val totalRows = (displayItems.size + 2) / 3
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        for (row in 0 until totalRows) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                // Every row always lays out three cells, so the cell width stays
                                // at one third even when the last row is not full.
                                for (col in 0 until 3) {
                                    // Turns the grid position into a list index. For example, row
                                    // 1, column 2 gives 1 * 3 + 2 = 5.
                                    val idx = row * 3 + col
                                    if (idx < displayItems.size) {
                                        val item = displayItems[idx]
                                        // Uses the thumbnail when there is one and falls back to
                                        // the full media URL.
                                        val thumbUrl = item.thumbnailUrl ?: item.url
                                        // Anything starting with "http" (which includes "https")
                                        // is used as is. Any other path is treated as relative to
                                        // the server.
                                        val fullUrl = if (thumbUrl.startsWith("http")) {
                                            thumbUrl
                                        } else {
                                            // Removes a trailing "api/v1/" from the base URL and a
                                            // leading slash from the path before joining them. A
                                            // path such as "/media/a.jpg" becomes "media/a.jpg"
                                            // appended to the trimmed base, so the join has
                                            // exactly one slash.
                                            baseUrl.removeSuffix("api/v1/") + thumbUrl.removePrefix("/")
                                        }
                                        // Each cell is a square with rounded corners: weight 1f
                                        // gives it a third of the width and aspectRatio(1f) makes
                                        // its height equal. The click passes idx, the position in
                                        // the filtered and capped list, not the position in media.
                                        Box(
                                            modifier = Modifier
                                                .weight(1f)
                                                .aspectRatio(1f)
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(MaterialTheme.colorScheme.surfaceVariant)
                                                .clickable { onMediaClick(idx) }
                                        ) {
                                            // Crop fills the square cell and cuts off overflow
                                            // instead of letting the image's shape leave empty
                                            // space. Crossfade eases the change from the
                                            // placeholder background to the image.
                                            AsyncImage(
                                                model = coil.request.ImageRequest.Builder(context)
                                                    .data(fullUrl)
                                                    .crossfade(true)
                                                    .build(),
                                                contentDescription = item.name,
                                                modifier = Modifier.fillMaxSize(),
                                                contentScale = ContentScale.Crop
                                            )
                                            // The play overlay depends on the selected tab, not on
                                            // each item's MIME type. In practice this is the same
                                            // thing, because tab 1 only lists video/ items.
                                            if (selectedMediaTab.value == 1) {
                                                Icon(
                                                    imageVector = Icons.Filled.PlayCircle,
                                                    contentDescription = stringResource(R.string.content_desc_play_video),
                                                    modifier = Modifier
                                                        .size(32.dp)
                                                        .align(Alignment.Center),
                                                    tint = Color.White.copy(alpha = 0.8f)
                                                )
                                            }
                                        }
                                    } else {
                                        // Fills a missing cell with an equally weighted spacer.
                                        // For example, with 5 items the last row has items 3 and 4
                                        // and a spacer where index 5 would be.
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                }
                            }
                            // Adds the 4dp gap only between rows, so the grid has no extra space
                            // under its last row.
                            if (row < totalRows - 1) {
                                Spacer(modifier = Modifier.height(4.dp))
                            }
                        }
                    }
                }

                // Show all link
                if (mediaTotal > 6) {
                    val showAllText = stringResource(R.string.btn_show_all)
                    Text(
                        text = showAllText,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .then(
                                Modifier.clickable(onClick = onShowAllMedia)
                            ),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // === Security Section ===
            SectionHeader(stringResource(R.string.section_security))

            // Always shown, whatever the user. The value text only reflects isVerified, and
            // tapping hands control to onSecurityVerification.
            ProfileSettingsRow(
                icon = Icons.Filled.Shield,
                label = stringResource(R.string.setting_e2e_verification),
                value = if (isVerified) stringResource(R.string.label_contact_verified) else stringResource(R.string.label_not_verified),
                onClick = onSecurityVerification
            )

            // The reset callback is never invoked here. Its presence only decides whether the row
            // appears, and tapping the row just raises the dialog flag.
            if (onResetEncryption != null) {
                ProfileSettingsRow(
                    icon = Icons.Filled.SyncLock,
                    label = stringResource(R.string.action_reset_encryption),
                    onClick = { showResetEncryptionDialog.value = true }
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // === Actions Section ===
            if (user.id != com.lanlaro.app.data.api.ApiClient.userId) {
                // Reached only when the profile's id differs from ApiClient.userId, so a user
                // viewing their own profile gets no mute, block or report actions.
                SectionHeader(stringResource(R.string.section_actions))

                // Mute toggle
                ProfileSettingsRow(
                    icon = Icons.Filled.NotificationsOff,
                    label = stringResource(R.string.action_mute),
                    trailing = {
                        Switch(
                            checked = isMuted,
                            onCheckedChange = { onMuteToggle(it) }
                        )
                    }
                )

                // Block User
                ProfileSettingsRow(
                    icon = Icons.Filled.Block,
                    label = if (isBlocked) stringResource(R.string.action_unblock) else stringResource(R.string.btn_block),
                    tint = if (isBlocked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                    onClick = {
                        if (isBlocked) {
                            // Unblocking happens at once, without confirmation. Blocking instead
                            // raises showBlockDialog and leaves the action to whoever reads that
                            // flag.
                            onUnblock()
                        } else {
                            showBlockDialog.value = true
                        }
                    }
                )

                // Report User
                ProfileSettingsRow(
                    icon = Icons.Filled.Flag,
                    label = stringResource(R.string.action_report),
                    tint = MaterialTheme.colorScheme.error,
                    onClick = { showReportDialog.value = true }
                )
            }

            // Bottom spacing so the last action row does not sit against the edge of the scrolled
            // content.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
