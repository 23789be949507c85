/*
 * Shows another user's profile in two layers. The first composable collects the profile, chat list
 * and contacts flows from ChatViewModel, loads the profile and contacts for userId, and turns
 * view-model calls into plain callbacks. The second composable takes only state and callbacks. It
 * swaps most null callbacks for no-op objects, draws the page through UserProfileContent, and owns
 * the block, report, reset-encryption and QR dialogs in local remembered flags. Media taps are
 * resolved to the images or videos of the selected tab before the viewer opens. The QR dialog
 * builds its bitmap asynchronously from the user's profile link.
 */
package com.lanlaro.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.MediaItem
import com.lanlaro.app.data.model.UserData
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Another user's profile, loaded through the view model: message, mute, add contact, block or
 * unblock, and the media grid that opens the media viewer. Message opens the existing direct
 * chat, or creates one (the nav graph follows navigateToChatId).
 */
@Composable
fun UserProfileScreen(
    userId: String,
    chatViewModel: ChatViewModel,
    onBack: () -> Unit,
    onNavigateToChat: (String, String) -> Unit,
    onShowAllMedia: (() -> Unit)? = null,
    onOpenCall: ((String) -> Unit)? = null,
    onSecurityVerification: ((chatId: String) -> Unit)? = null
) {
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED,
    // and the last value stays shown.
    val state by chatViewModel.userProfileState.collectAsStateWithLifecycle()
    val chatListState by chatViewModel.chatListState.collectAsStateWithLifecycle()
    val contactsState by chatViewModel.contactsScreenState.collectAsStateWithLifecycle()

    // Keyed on userId, so opening a different user reloads both the profile and the contacts list.
    // Recomposition does not reload them.
    LaunchedEffect(userId) {
        chatViewModel.loadUserProfile(userId)
        chatViewModel.contactsDelegate.loadContacts()
    }

    // directChat is the first direct chat whose other user is this one, or null. When it is null,
    // mute reads false and the mute and safety-number callbacks below are null.
    val directChat = chatListState.chats.firstOrNull { it.type == "direct" && it.otherUserId == userId }

    // Block and unblock set isBlocked on the profile state right after calling the delegate,
    // without waiting for a result. isContact is false until the contacts list holds this userId.
    // For calls, an empty avatar URL becomes null before the route is built. A call does nothing
    // while state.user is still null.
    UserProfileScreen(
        user = state.user,
        isLoading = state.isLoading,
        error = state.error,
        errorType = state.errorType,
        media = state.media,
        mediaTotal = state.mediaTotal,
        isMuted = directChat?.isMuted ?: false,
        isBlocked = state.isBlocked,
        isVerified = state.isVerified,
        isContact = contactsState.contacts.any { it.userId == userId },
        onBack = onBack,
        onMessage = {
            if (directChat != null) onNavigateToChat(directChat.id, directChat.name)
            else chatViewModel.createChatWithUser(userId)
        },
        // The flag flips at once, as the chat actions' BLOCK/UNBLOCK do.
        onBlock = {
            chatViewModel.contactsDelegate.blockUser(userId)
            chatViewModel._userProfileState.update { it.copy(isBlocked = true) }
        },
        onUnblock = {
            chatViewModel.contactsDelegate.unblockUser(userId)
            chatViewModel._userProfileState.update { it.copy(isBlocked = false) }
        },
        // Muting needs the direct chat; without one the switch does nothing.
        onMuteToggle = directChat?.let { chat ->
            { mute: Boolean -> if (mute) chatViewModel.muteChat(0, chat.id) else chatViewModel.unmuteChat(chat.id) }
        },
        // The grid index counts within the photo or video tab, so the viewer opens on that tab's
        // items (it keeps only images and videos).
        onMediaClick = null,
        onShowAllMedia = onShowAllMedia,
        // The safety number is the direct chat's; without one the row does nothing.
        onSecurityVerification = directChat?.let { chat -> onSecurityVerification?.let { open -> { open(chat.id) } } },
        onResetEncryption = null,
        onAddContact = { chatViewModel.contactsDelegate.addContact(userId) },
        onRemoveContact = { chatViewModel.contactsDelegate.removeContact(userId) },
        // The call routes of this user (Routes), which the nav graph opens.
        onVoiceCall = onOpenCall?.let { open ->
            { state.user?.let { u -> open(com.lanlaro.app.ui.navigation.Routes.voiceCall(userId, u.displayName, u.username, u.avatarUrl.takeIf { !it.isNullOrEmpty() })) } }
        },
        onVideoCall = onOpenCall?.let { open ->
            { state.user?.let { u -> open(com.lanlaro.app.ui.navigation.Routes.videoCall(userId, u.displayName, u.username, u.avatarUrl.takeIf { !it.isNullOrEmpty() })) } }
        },
        onOpenMedia = { index, items -> chatViewModel.openProfileMediaViewer(index, items) }
    )
}

/**
 * The profile page for a given state. A null callback hides or disables its control; block,
 * report and reset encryption ask first in a dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProfileScreen(
    user: UserData?,
    isLoading: Boolean,
    error: String?,
    errorType: String?,
    media: List<MediaItem>,
    mediaTotal: Int,
    isMuted: Boolean,
    isBlocked: Boolean,
    isVerified: Boolean,
    isContact: Boolean,
    onBack: () -> Unit,
    onMessage: () -> Unit,
    onBlock: (() -> Unit)?,
    onUnblock: (() -> Unit)?,
    onMuteToggle: ((Boolean) -> Unit)?,
    onMediaClick: ((Int) -> Unit)?,
    onShowAllMedia: (() -> Unit)?,
    onSecurityVerification: (() -> Unit)?,
    onResetEncryption: (() -> Unit)?,
    onAddContact: (() -> Unit)?,
    onVoiceCall: (() -> Unit)?,
    onVideoCall: (() -> Unit)?,
    onOpenMedia: ((Int, List<MediaItem>) -> Unit)? = null,
    onRemoveContact: (() -> Unit)? = null
) {
    // These flags and the reason and result states belong to this composable alone. They reset
    // when it leaves composition.
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    val showBlockDialog = remember { mutableStateOf(false) }
    val showReportDialog = remember { mutableStateOf(false) }
    val showResetEncryptionDialog = remember { mutableStateOf(false) }
    val showQrDialog = remember { mutableStateOf(false) }
    val showMoreMenu = remember { mutableStateOf(false) }
    // Media tab 1 shows videos, and any other value shows images. The mime filter below reads the
    // tab the same way.
    val selectedMediaTab = remember { mutableStateOf(0) }
    val selectedReason = remember { mutableStateOf<String?>(null) }
    // isSubmitting blocks dismissal by tapping outside and disables Report while a report is in
    // flight.
    val isSubmitting = remember { mutableStateOf(false) }
    val reportResult = remember { mutableStateOf<String?>(null) }

    // Keyed on the message, the toast shows once. Setting the result back to null lets the same
    // message show again for a later report.
    reportResult.value?.let { message ->
        LaunchedEffect(message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            reportResult.value = null
        }
    }

    // The title falls back to the username when the display name is blank, and is empty while no
    // user is loaded. Reset encryption, remove contact and the call callbacks stay nullable so
    // that the content can hide their controls.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(user?.displayName?.ifBlank { user.username } ?: "") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        UserProfileContent(
            padding = padding,
            isLoading = isLoading,
            user = user,
            error = error,
            errorType = errorType,
            media = media,
            mediaTotal = mediaTotal,
            onShowAllMedia = onShowAllMedia ?: UserProfileScreenNoOpClick,
            isVerified = isVerified,
            onSecurityVerification = onSecurityVerification ?: UserProfileScreenNoOpAction,
            onResetEncryption = onResetEncryption,
            showResetEncryptionDialog = showResetEncryptionDialog,
            isBlocked = isBlocked,
            onUnblock = onUnblock ?: UserProfileScreenNoOpDismiss,
            showBlockDialog = showBlockDialog,
            showReportDialog = showReportDialog,
            onMessage = onMessage,
            onVoiceCall = onVoiceCall,
            onVideoCall = onVideoCall,
            showMoreMenu = showMoreMenu,
            isContact = isContact,
            onAddContact = onAddContact ?: UserProfileScreenNoOpClick,
            showQrDialog = showQrDialog,
            onRemoveContact = onRemoveContact,
            onMuteToggle = onMuteToggle ?: UserProfileScreenNoOpBoolChange,
            isMuted = isMuted,
            clipboardManager = clipboardManager,
            context = context,
            selectedMediaTab = selectedMediaTab,
            // The grid reports an index within the selected tab's filtered list.
            onMediaClick = onMediaClick ?: onOpenMedia?.let { open ->
                { idx: Int ->
                    val mime = if (selectedMediaTab.value == 1) "video/" else "image/"
                    // A caller's onMediaClick wins over onOpenMedia. Otherwise the index counts
                    // within the filtered list. With tab 1 and media [image a, video b, video c],
                    // index 1 opens [b, c] at c. When both are null, the no-op is used.
                    open(idx, media.filter { it.mime.startsWith(mime) })
                }
            } ?: UserProfileScreenNoOpIntChange
        )
    }

    // The page above still draws while loading or on error. Each dialog below needs a user, so
    // none can show without one.
    if (user == null) return

    // Confirm closes the dialog before calling onBlock. With a null onBlock it only closes.
    if (showBlockDialog.value) {
        AlertDialog(
            onDismissRequest = { showBlockDialog.value = false },
            title = { Text(stringResource(R.string.btn_block)) },
            text = { ConfirmBlockUserText(user)() },
            confirmButton = {
                TextButton(onClick = { showBlockDialog.value = false; onBlock?.invoke() }) {
                    Text(stringResource(R.string.btn_block), color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showBlockDialog.value = false }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }

    // Dismissing by tapping outside is ignored while submitting, and a dismiss also clears the
    // chosen reason. The reasons are fixed keys shown with the first letter capitalised, so "spam"
    // reads "Spam". Submitting goes through VaultPinSetupLambda with the scope, reason, flags,
    // user, context and result state.
    if (showReportDialog.value) {
        AlertDialog(
            onDismissRequest = { if (!isSubmitting.value) { showReportDialog.value = false; selectedReason.value = null } },
            title = { Text(stringResource(R.string.action_report)) },
            text = {
                Column {
                    listOf("spam", "harassment", "inappropriate", "impersonation", "other").forEach { reason ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable { selectedReason.value = reason },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Both the row and its radio button select the reason, so a tap
                            // anywhere on the line works.
                            RadioButton(selected = selectedReason.value == reason, onClick = { selectedReason.value = reason })
                            Text(reason.replaceFirstChar { it.uppercase() })
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    enabled = selectedReason.value != null && !isSubmitting.value,
                    onClick = VaultPinSetupLambda(scope, selectedReason, isSubmitting, user, context, showReportDialog, reportResult)
                ) { Text(stringResource(R.string.report)) }
            },
            dismissButton = {
                TextButton(onClick = { showReportDialog.value = false; selectedReason.value = null }) {
                    Text(stringResource(R.string.cancel))
                }
            }
        )
    }

    // Confirm goes through ResetEncryptionConfirmAction, which receives the nullable callback, the
    // context and the dialog flag.
    if (showResetEncryptionDialog.value) {
        AlertDialog(
            onDismissRequest = { showResetEncryptionDialog.value = false },
            title = { Text(stringResource(R.string.action_reset_encryption)) },
            text = { Text(stringResource(R.string.reset_encryption_confirm)) },
            confirmButton = {
                TextButton(onClick = ResetEncryptionConfirmAction(onResetEncryption, context, showResetEncryptionDialog)) {
                    Text(stringResource(R.string.action_reset_encryption), color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showResetEncryptionDialog.value = false }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }

    if (showQrDialog.value) {
        UserQrDialog(user, showQrDialog)
    }
}

/** The user's profile link as a QR code, to be scanned by the app's QR scanner. */
@Composable
private fun UserQrDialog(user: UserData, showQrDialog: MutableState<Boolean>) {
    // The bitmap is null until loadQrBitmap sets it, so the dialog shows no image until then.
    val qrBitmap = remember { mutableStateOf<android.graphics.Bitmap?>(null) }
    // The theme colours become ARGB ints for drawing the bitmap.
    val accent = MaterialTheme.colorScheme.primary.toArgb()
    val background = MaterialTheme.colorScheme.surface.toArgb()
    // Keyed on the username alone, the effect regenerates the code only when the username changes.
    // Colours are taken when the effect starts, so a theme change while the dialog is open keeps
    // the old colours.
    LaunchedEffect(user.username) {
        loadQrBitmap(profileLink(user.username), accent, background, qrBitmap)
    }
    AlertDialog(
        onDismissRequest = { showQrDialog.value = false },
        title = { Text("@${user.username}") },
        text = {
            qrBitmap.value?.let { bitmap ->
                Image(bitmap = bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(240.dp))
            }
        },
        confirmButton = {
            TextButton(onClick = { showQrDialog.value = false }) { Text(stringResource(R.string.close)) }
        }
    )
}
