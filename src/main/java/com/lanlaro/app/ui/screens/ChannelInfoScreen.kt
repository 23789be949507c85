/*
 * Builds the channel info screen from details and callbacks supplied by the caller.
 * ChannelInfoScreen owns a set of remembered flags and passes them, with the data, to
 * ChannelInfoScreenContent, whose result is invoked with the scaffold padding. The rows defined
 * further down flip those same flags to ask for dialogs. The dialogs are composed after the
 * scaffold, and only once channel details exist. ConfirmDialog closes itself through the flag it
 * receives before running its action. The edit and add-subscriber dialogs keep their own field
 * state and report only the final values upward.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ExitToApp
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.ChannelSubscriber
import com.lanlaro.app.data.model.Contact
import com.lanlaro.app.data.model.MediaItem
import com.lanlaro.app.data.model.UserSearchResult

/**
 * The channel's info ("channel_info/{chatId}"): the top bar (back, and edit for the owner and
 * admins), the body (ChannelInfoScreenContent: details, invite link, media, settings, actions,
 * subscribers) and the dialogs its rows open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelInfoScreen(
    channelDetails: ChannelDetails?,
    subscribers: List<ChannelSubscriber>,
    isLoading: Boolean,
    isEditing: Boolean,
    editError: String?,
    onBack: () -> Unit,
    onRetry: (() -> Unit)?,
    onLeave: () -> Unit,
    onEditChannel: (String, String, String?) -> Unit,
    onSubscriberClick: (String) -> Unit,
    onRemoveSubscriber: (String) -> Unit,
    onClearHistory: (() -> Unit)?,
    onDeleteChannel: (() -> Unit)?,
    inviteLink: String? = null,
    inviteLinkLoading: Boolean = false,
    onGenerateInviteLink: (() -> Unit)? = ChannelInfoScreenNoOp,
    onRevokeInviteLink: () -> Unit = ChannelInfoScreenNoOp3,
    contacts: List<Contact> = emptyList(),
    isLoadingContacts: Boolean = false,
    isAddingSubscriber: Boolean = false,
    onAddSubscriber: ((String) -> Unit)? = {},
    onSearchSubscribers: suspend (String) -> List<UserSearchResult> = ChannelInfoScreenEmptySearch,
    onPromoteSubscriber: (String) -> Unit = {},
    onDemoteSubscriber: (String) -> Unit = {},
    autoDeleteSeconds: Int = 0,
    onAutoDeleteChange: ((Int) -> Unit)? = {},
    media: List<MediaItem> = emptyList(),
    mediaTotal: Int = 0,
    onShowAllMedia: () -> Unit = ChannelInfoScreenNoOp,
    isMuted: Boolean = false,
    onMuteChange: (Boolean) -> Unit = ChannelInfoScreenIgnoreBoolean,
) {
    // A null channelDetails, or any role other than "owner" or "admin", gives false. This hides
    // the edit action and is passed to the body as its manage flag.
    val canManage = channelDetails?.myRole == "owner" || channelDetails?.myRole == "admin"
    // Each flag below is remembered here and shared by reference. The body sets it through a row,
    // and this function reads it to show the matching dialog.
    val subscriberSearchQuery = remember { mutableStateOf("") }
    val linkCopied = remember { mutableStateOf(false) }
    val showRevokeInviteLinkDialog = remember { mutableStateOf(false) }
    val showAutoDeleteMenu = remember { mutableStateOf(false) }
    val showClearHistoryDialog = remember { mutableStateOf(false) }
    val showLeaveDialog = remember { mutableStateOf(false) }
    val showDeleteChannelDialog = remember { mutableStateOf(false) }
    val showAddSubscriberDialog = remember { mutableStateOf(false) }
    val showEditDialog = remember { mutableStateOf(false) }
    // Non-null while a removal is being confirmed. It holds the whole subscriber so the dialog can
    // show the name.
    val removeSubscriberTarget = remember { mutableStateOf<ChannelSubscriber?>(null) }
    // Passed down together with the context so the body's copy rows can write to the clipboard and
    // show a toast.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // A finished edit without an error closes the dialog.
    LaunchedEffect(isEditing) { if (!isEditing && editError == null) showEditDialog.value = false }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.screen_channel_info), fontWeight = FontWeight.SemiBold) },
                navigationIcon = { IconButton(onClick = onBack) { SearchScreenLambda1.INSTANCE() } },
                actions = {
                    if (canManage) {
                        IconButton(onClick = { showEditDialog.value = true }) {
                            Icon(Icons.Outlined.Edit, contentDescription = stringResource(R.string.content_desc_edit))
                        }
                    }
                },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        ChannelInfoScreenContent(
            isLoading, channelDetails, subscribers, subscriberSearchQuery, canManage, onGenerateInviteLink,
            media, mediaTotal, onAutoDeleteChange, onClearHistory, onDeleteChannel, onAddSubscriber,
            clipboardManager, context, inviteLink, inviteLinkLoading, linkCopied, showRevokeInviteLinkDialog,
            onShowAllMedia, isMuted, onMuteChange, showAutoDeleteMenu, autoDeleteSeconds, showClearHistoryDialog,
            showLeaveDialog, showDeleteChannelDialog, showAddSubscriberDialog, { onRemoveSubscriber(it.userId) },
            { onSubscriberClick(it.userId) }, removeSubscriberTarget, { onPromoteSubscriber(it.userId) },
            { onDemoteSubscriber(it.userId) }, onRetry,
        )(innerPadding)
    }

    // While details are null the function returns here, so none of the dialogs below can open even
    // if a flag is set.
    val details = channelDetails ?: return
    // The edit dialog gets the current isEditing and editError on each recomposition, so a save
    // that fails keeps the dialog open and shows the error.
    if (showEditDialog.value) {
        EditChannelDialog(details, isEditing, editError, onDismiss = { showEditDialog.value = false }, onSave = onEditChannel)
    }
    // Revoking runs onRevokeInviteLink only after the user confirms. The dialog clears its own
    // flag on either button.
    if (showRevokeInviteLinkDialog.value) {
        ConfirmDialog(stringResource(R.string.confirm_revoke_link), stringResource(R.string.confirm_revoke_link_desc),
            stringResource(R.string.channel_revoke_invite_link), showRevokeInviteLinkDialog, onRevokeInviteLink)
    }
    // onClearHistory and onDeleteChannel may be null. In that case confirming only closes the
    // dialog.
    if (showClearHistoryDialog.value) {
        ConfirmDialog(stringResource(R.string.confirm_clear_history), stringResource(R.string.confirm_clear_history_desc),
            stringResource(R.string.action_clear_history), showClearHistoryDialog) { onClearHistory?.invoke() }
    }
    if (showLeaveDialog.value) {
        ConfirmDialog(stringResource(R.string.confirm_leave_channel, details.name), stringResource(R.string.confirm_leave_channel_desc),
            stringResource(R.string.btn_leave), showLeaveDialog, onLeave)
    }
    if (showDeleteChannelDialog.value) {
        ConfirmDialog(stringResource(R.string.confirm_delete_channel), stringResource(R.string.confirm_delete_group_desc, details.name),
            stringResource(R.string.delete), showDeleteChannelDialog) { onDeleteChannel?.invoke() }
    }
    // The removal dialog has no flag of its own in the screen state. A fresh open state is made
    // per target and watched to clear the target.
    removeSubscriberTarget.value?.let { target ->
        val open = remember(target) { mutableStateOf(true) }
        // The title is the display name, or the username when the display name is blank.
        ConfirmDialog(target.displayName.ifBlank { target.username }, stringResource(R.string.confirm_remove_subscriber_desc),
            stringResource(R.string.remove), open) { onRemoveSubscriber(target.userId) }
        // After confirm or cancel sets open to false, this clears the target, and the next
        // composition drops the dialog.
        if (!open.value) removeSubscriberTarget.value = null
    }
    // A null onAddSubscriber keeps this dialog closed even when its flag is set. A successful pick
    // both forwards the id and closes the dialog.
    if (showAddSubscriberDialog.value && onAddSubscriber != null) {
        AddSubscriberDialog(contacts, subscribers, isLoadingContacts, isAddingSubscriber, onSearchSubscribers,
            onAdd = { onAddSubscriber(it); showAddSubscriberDialog.value = false },
            onDismiss = { showAddSubscriberDialog.value = false })
    }
}

@Composable
private fun ConfirmDialog(title: String, text: String, confirm: String, open: MutableState<Boolean>, onConfirm: () -> Unit) {
    // Confirm sets open to false before calling onConfirm, so the dialog is already closing when
    // the action runs. Tapping outside and cancel only close it.
    AlertDialog(
        onDismissRequest = { open.value = false },
        title = { Text(title) },
        text = { Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant) },
        confirmButton = { TextButton(onClick = { open.value = false; onConfirm() }) { Text(confirm, color = MaterialTheme.colorScheme.error) } },
        dismissButton = { TextButton(onClick = { open.value = false }) { Text(stringResource(R.string.cancel)) } },
    )
}

/** Name, description and public username of the channel; an empty username makes it private. */
@Composable
private fun EditChannelDialog(
    details: ChannelDetails,
    isEditing: Boolean,
    editError: String?,
    onDismiss: () -> Unit,
    onSave: (String, String, String?) -> Unit,
) {
    // Seeded from details once, when the dialog enters composition. Later changes to details do
    // not overwrite what the user has typed.
    val name = remember { mutableStateOf(details.name) }
    val description = remember { mutableStateOf(details.description) }
    // A channel without a username starts with an empty field.
    val username = remember { mutableStateOf(details.username.orEmpty()) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.screen_edit_channel)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(name.value, { name.value = it }, singleLine = true,
                    placeholder = { Text(stringResource(R.string.placeholder_channel_name)) })
                OutlinedTextField(description.value, { description.value = it },
                    placeholder = { Text(stringResource(R.string.placeholder_channel_desc)) })
                OutlinedTextField(username.value, { username.value = it }, singleLine = true,
                    placeholder = { Text(stringResource(R.string.placeholder_channel_username)) })
                // The error comes from the caller and stays visible until the caller clears it.
                if (editError != null) Text(editError, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(name.value.trim(), description.value.trim(), username.value.trim()) },
                enabled = !isEditing && name.value.isNotBlank()) { Text(stringResource(R.string.save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/** The contacts not yet subscribed, and from two typed characters on the server's users. */
@Composable
private fun AddSubscriberDialog(
    contacts: List<Contact>,
    subscribers: List<ChannelSubscriber>,
    isLoadingContacts: Boolean,
    isAdding: Boolean,
    onSearchUsers: suspend (String) -> List<UserSearchResult>,
    onAdd: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Typed text and the latest server matches live only as long as the dialog, so each opening
    // starts empty.
    val searchQuery = remember { mutableStateOf("") }
    val serverResults = remember { mutableStateOf<List<UserSearchResult>>(emptyList()) }
    // Keyed on the query, so every change cancels the previous search coroutine and starts a new
    // one that writes into serverResults.
    LaunchedEffect(searchQuery.value) { addSubscriberDialogSearch(onSearchUsers, searchQuery, serverResults) }
    // A set makes the subscribed check below a lookup by user id.
    val subscribed = subscribers.map { it.userId }.toSet()
    // Surrounding spaces are ignored for contact matching. An empty query shows every contact.
    val q = searchQuery.value.trim()
    // Contacts match the query on display name or username, ignoring case. They are listed before
    // server results, so distinctBy keeps the contact entry when both hold the same user id.
    // Subscribed users are dropped last. For example, contact A plus server results A and B, with
    // B subscribed, gives just A.
    val people = (contacts.filter { q.isEmpty() || it.displayName.contains(q, true) || it.username.contains(q, true) }
        .map { Triple(it.userId, it.displayName, it.username) } +
        serverResults.value.map { Triple(it.userId, it.displayName, it.username) })
        .distinctBy { it.first }.filter { it.first !in subscribed }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.action_add_subscriber)) },
        text = {
            Column {
                OutlinedTextField(searchQuery.value, { searchQuery.value = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                    leadingIcon = { Icon(Icons.Outlined.Search, null) })
                // One spinner covers both loading contacts and adding a subscriber.
                if (isLoadingContacts || isAdding) CircularProgressIndicator(modifier = Modifier.padding(8.dp).size(24.dp))
                LazyColumn(modifier = Modifier.heightIn(max = 320.dp)) {
                    // Rows are keyed by user id, which distinctBy has already made unique. Taps
                    // are disabled while an add is in progress.
                    items(people, key = { it.first }) { (id, displayName, username) ->
                        Row(modifier = Modifier.fillMaxWidth().clickable(enabled = !isAdding) { onAdd(id) }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            // The avatar and label fall back to the username when the display name
                            // is blank.
                            Avatar(name = displayName.ifBlank { username }, size = 36.dp, userId = id)
                            Spacer(Modifier.width(12.dp))
                            Text(displayName.ifBlank { username }, color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

// ── The rows of ChannelInfoLazyContent ──

@Composable
internal fun ChannelSectionHeader(text: String) {
    Text(text = text, modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
}

@Composable
internal fun ChannelSectionSpacer() = Spacer(modifier = Modifier.height(8.dp))

/** An icon and a value; with [onCopy] a tap copies it. */
@Composable
internal fun ChannelInfoRow(icon: ImageVector, value: String, onCopy: (() -> Unit)? = null) {
    // Only rows given onCopy become clickable, so read-only rows give no tap feedback.
    Row(
        modifier = Modifier.fillMaxWidth().let { if (onCopy != null) it.clickable(onClick = onCopy) else it }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(16.dp))
        Text(value, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp)
    }
}

@Composable
internal fun TextSmall(text: String) = Text(text = text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)

/**
 * Maps exactly 0, 30, 300, 3600 and 86400 seconds to their labels. Any other value, negative or
 * unlisted ones included, falls to the 7-day label.
 */
@Composable
internal fun getDisappearingLabel(seconds: Int): String = stringResource(
    when (seconds) {
        0 -> R.string.disappearing_off
        30 -> R.string.disappearing_30s
        300 -> R.string.disappearing_5m
        3600 -> R.string.disappearing_1h
        86400 -> R.string.disappearing_24h
        else -> R.string.disappearing_7d
    }
)

/**
 * The shared copy path for the username and invite-link rows. It writes plain text to the Compose
 * clipboard, then shows a short toast.
 */
private fun copy(clipboardManager: ClipboardManager, context: Context, text: String) {
    clipboardManager.setText(AnnotatedString(text))
    Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
}

@Composable
internal fun ChannelUsernameLink(username: String, clipboardManager: ClipboardManager, context: Context) =
    ChannelInfoRow(Icons.Outlined.AlternateEmail, "@$username") { copy(clipboardManager, context, "@$username") }

@Composable
internal fun ChannelInviteLinkRow(details: ChannelDetails, clipboardManager: ClipboardManager, context: Context) =
    ChannelInfoRow(Icons.Outlined.Link, details.inviteLink) { copy(clipboardManager, context, details.inviteLink) }

@Composable
internal fun ChannelOwnerActions(details: ChannelDetails) {
    // The row is drawn only when the role is exactly "owner". It has no tap action.
    if (details.myRole == "owner") ChannelInfoRow(Icons.Outlined.Star, stringResource(R.string.channel_you_own))
}

@Composable
internal fun InviteLinkHeader() = ChannelSectionHeader(stringResource(R.string.section_invite_link))

/** The current invite link (a tap copies it, revoke beside it), or the button that creates one. */
@Composable
internal fun InviteLinkSection(
    inviteLink: String?,
    inviteLinkLoading: Boolean,
    linkCopied: MutableState<Boolean>,
    onGenerateInviteLink: () -> Unit,
    clipboardManager: ClipboardManager,
    showRevokeInviteLinkDialog: MutableState<Boolean>,
) {
    // Loading takes precedence. Only when nothing is loading does a null or blank link show the
    // create row, and any other link shows the link itself.
    when {
        inviteLinkLoading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp).size(24.dp))
        // The create row is tinted with the primary color so it reads as an action.
        inviteLink.isNullOrBlank() -> ChannelActionRow(Icons.Outlined.Link, stringResource(R.string.channel_create_invite_link),
            MaterialTheme.colorScheme.primary, onGenerateInviteLink)
        else -> Row(verticalAlignment = Alignment.CenterVertically) {
            // Once tapped, the text reads as copied for as long as the shared linkCopied flag
            // stays true. That flag is owned by ChannelInfoScreen.
            Text(
                text = if (linkCopied.value) stringResource(R.string.copied) else inviteLink,
                modifier = Modifier.weight(1f).clickable {
                    // Unlike the copy helper above, this tap shows no toast. The label change is
                    // the only feedback.
                    clipboardManager.setText(AnnotatedString(inviteLink))
                    linkCopied.value = true
                }.padding(16.dp),
                color = MaterialTheme.colorScheme.primary,
            )
            // Revoke only opens the confirmation. The actual call is made by the screen's
            // ConfirmDialog.
            TextButton(onClick = { showRevokeInviteLinkDialog.value = true }) {
                Text(stringResource(R.string.channel_revoke_invite_link), color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

@Composable
internal fun MediaHeader(mediaTotal: Int) = ChannelSectionHeader(stringResource(R.string.section_media) + " ($mediaTotal)")

/** Up to six pictures in a row of three columns. */
@Composable
internal fun MediaList(media: List<MediaItem>) {
    // Item URLs are joined directly onto the API base URL, so they are expected to be paths
    // relative to it.
    val baseUrl = ApiClient.getBaseUrl()
    Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // At most six items fit in rows of three. For example, four items give a full row of three
        // and a second row of one.
        media.take(6).chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                row.forEach { item ->
                    AsyncImage(model = baseUrl + (item.thumbnailUrl ?: item.url), contentDescription = item.name,
                        modifier = Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
                }
                // Short rows are padded with weighted spacers so each image stays a third of the
                // width. The row of one above gets two spacers.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
internal fun ShowAllMediaButton(onShowAllMedia: () -> Unit) =
    TextButton(onClick = onShowAllMedia, modifier = Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.btn_show_all)) }

@Composable
internal fun ChannelSettingsHeader() = ChannelSectionHeader(stringResource(R.string.channel_section_settings))

/**
 * Tapping the row sends the flipped value, and the switch forwards its own new value. Both reach
 * the same callback.
 */
@Composable
internal fun MuteToggle(isMuted: Boolean, onMuteChange: (Boolean) -> Unit) =
    ChannelActionRow(Icons.Outlined.Notifications, stringResource(R.string.action_mute), onClick = { onMuteChange(!isMuted) },
        trailing = { Switch(checked = isMuted, onCheckedChange = onMuteChange) })

/**
 * These action rows only set their flag. The dialog and the actual work are handled by
 * ChannelInfoScreen.
 */
@Composable
internal fun ClearHistoryRow(show: MutableState<Boolean>) =
    ChannelActionRow(Icons.Outlined.DeleteSweep, stringResource(R.string.action_clear_history), onClick = { show.value = true })

@Composable
internal fun LeaveChannelRow(show: MutableState<Boolean>) =
    ChannelActionRow(Icons.AutoMirrored.Outlined.ExitToApp, stringResource(R.string.action_leave_channel),
        MaterialTheme.colorScheme.error, onClick = { show.value = true })

@Composable
internal fun DeleteChannelRow(show: MutableState<Boolean>) =
    ChannelActionRow(Icons.Outlined.Delete, stringResource(R.string.action_delete_channel),
        MaterialTheme.colorScheme.error, onClick = { show.value = true })

@Composable
internal fun AddSubscriberRow(show: MutableState<Boolean>) =
    ChannelActionRow(Icons.Outlined.PersonAdd, stringResource(R.string.action_add_subscriber),
        MaterialTheme.colorScheme.primary, onClick = { show.value = true })

/**
 * The query state is owned by the screen and shared with the body.
 */
@Composable
internal fun SubscriberSearchRow(query: MutableState<String>) =
    OutlinedTextField(query.value, { query.value = it }, singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        placeholder = { Text(stringResource(R.string.channel_search_subscribers)) },
        leadingIcon = { Icon(Icons.Outlined.Search, null) })

@Composable
internal fun NoSubscribersText() =
    Text(stringResource(R.string.channel_no_subscribers), modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)

/** A subscriber: avatar, name and role; the owner's menu promotes or demotes, managers remove. */
@Composable
internal fun SubscriberRow(
    subscriber: ChannelSubscriber,
    removable: Boolean,
    promotable: Boolean,
    onClick: () -> Unit,
    onRemove: () -> Unit,
    onPromote: () -> Unit,
    onDemote: () -> Unit,
) {
    // Each row keeps its own menu flag, so opening one subscriber's menu does not affect the
    // others.
    val menu = remember { mutableStateOf(false) }
    // A blank display name falls back to the username, both in the avatar and in the label.
    val name = subscriber.displayName.ifBlank { subscriber.username }
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name = name, size = 40.dp, isOnline = subscriber.isOnline, userId = subscriber.userId, avatarUrl = subscriber.avatarUrl)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(name, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp)
            // Plain subscribers get no role line. "owner" shows the owner label, and any other
            // role shows the admin label.
            if (subscriber.role != "subscriber") {
                Text(stringResource(if (subscriber.role == "owner") R.string.label_role_owner else R.string.label_role_admin),
                    color = MaterialTheme.colorScheme.primary, fontSize = 12.sp)
            }
        }
        // The menu button is drawn only when at least one action is allowed.
        if (removable || promotable) {
            androidx.compose.foundation.layout.Box {
                IconButton(onClick = { menu.value = true }) { Icon(Icons.Outlined.Edit, contentDescription = stringResource(R.string.menu_edit)) }
                DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                    // When promotable is true, an admin gets demote and anyone else gets promote.
                    // Each item closes the menu before running its action.
                    if (promotable && subscriber.role == "admin") {
                        DropdownMenuItem(text = { Text(stringResource(R.string.btn_demote_member)) }, onClick = { menu.value = false; onDemote() })
                    } else if (promotable) {
                        DropdownMenuItem(text = { Text(stringResource(R.string.btn_promote_admin)) }, onClick = { menu.value = false; onPromote() })
                    }
                    // Removal is independent of promotion, so a removable row can offer remove
                    // alone or alongside promote or demote.
                    if (removable) {
                        DropdownMenuItem(text = { Text(stringResource(R.string.remove)) }, onClick = { menu.value = false; onRemove() })
                    }
                }
            }
        }
    }
}

/**
 * Adds empty space after the last section so the final row is not flush with the bottom of the
 * list.
 */
@Composable
internal fun ChannelFooter() = Spacer(modifier = Modifier.height(32.dp))
