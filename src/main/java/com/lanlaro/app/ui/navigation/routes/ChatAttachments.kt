/*
 * Holds the attach menu's state for one chat and draws, over the chat, the overlays that this
 * state switches on. Activity-result launchers and plain flags live in shared MutableState
 * holders. A single AttachOptionSelected built from all of them is handed to the chat content, so
 * a chosen option starts a launcher or sets a holder. Each launcher's result also lands in a
 * holder, and the next composition shows the matching overlay. Picker errors pass through
 * snackbarError to the view model's snackbar, and an effect keyed on locationLoading applies the
 * location timeout fallback.
 */
package com.lanlaro.app.ui.navigation.routes

import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lanlaro.app.data.LiveLocationManager
import com.lanlaro.app.ui.components.AttachOption
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.sendContactMessage
import org.json.JSONObject

/**
 * The attach menu's side of a chat: [content] is the chat screen, handed the attach handler
 * ([AttachOptionSelected]) for its attach sheet. This holds the pickers and permission requests
 * the handler starts and draws, over the chat, what they lead to: the send preview of picked
 * photos and videos, the video note recorder, the location picker, the contact picker and the
 * payment-invoice sheet.
 */
@Composable
fun ChatAttachments(
    chatViewModel: ChatViewModel,
    chatId: String,
    content: @Composable (onAttachOption: (AttachOption) -> Unit) -> Unit,
) {
    val chatContext = LocalContext.current
    // Keyed on chatId, so picks not yet sent are dropped when the chat changes; the other holders
    // are not keyed and keep their values.
    val pendingMedia = remember(chatId) { mutableStateOf<List<Uri>>(emptyList()) }
    // The camera and camera-permission callbacks both read the target URI from here, so it must be
    // set before either launcher starts; when it is null, both callbacks do nothing.
    val cameraPhotoUri = remember { mutableStateOf<Uri?>(null) }
    val locationLoading = remember { mutableStateOf(false) }
    val pendingLocationCoords = remember { mutableStateOf<Pair<Double, Double>?>(null) }
    val snackbarError = remember { mutableStateOf<String?>(null) }
    val snackbarRetry = remember { mutableStateOf<((ChatViewModel) -> Unit)?>(null) }
    val showPaymentSheet = remember { mutableStateOf(false) }
    val showVideoNoteRecorder = remember { mutableStateOf(false) }
    val showContactPicker = remember { mutableStateOf(false) }

    // One picked item replaces any pending selection with a one-element list, and a cancelled pick
    // (null) leaves the selection as it was.
    val albumLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) pendingMedia.value = listOf(uri)
    }
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) pendingMedia.value = listOf(uri)
    }
    // TakePicture only reports whether the photo was saved, so the URI of the saved photo is taken
    // from cameraPhotoUri.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = cameraPhotoUri.value
        if (saved && uri != null) pendingMedia.value = listOf(uri)
    }
    // When the permission is granted, the camera is launched with the same stored URI; a denial
    // ends the flow silently.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val uri = cameraPhotoUri.value
        if (granted && uri != null) cameraLauncher.launch(uri)
    }
    // Each picked file is uploaded and sent as it is, one message a file.
    val fileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        uris.forEach { chatViewModel.uploadDelegate.uploadAndSendFile(chatContext, chatId, it, false) }
    }
    // The location permission callback needs the handler, but the handler is built after that
    // launcher, so the callback reaches it through this holder, which the also below fills.
    val handler = remember { mutableStateOf<AttachOptionSelected?>(null) }
    // Any single granted permission is enough (for example only the first of two), and the
    // LOCATION option then runs again through the handler.
    val locationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.any { it }) handler.value?.invoke(AttachOption.LOCATION)
    }
    // Only the CAMERA entry of the result is checked; the other entries do not affect whether the
    // recorder opens.
    val videoNotePermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result[Manifest.permission.CAMERA] == true) showVideoNoteRecorder.value = true
    }
    // Rebuilt when chatId changes, and each rebuild replaces the instance stored in the handler
    // holder.
    val onAttachOption = remember(chatId) {
        AttachOptionSelected(
            albumLauncher, photoLauncher, chatContext, cameraLauncher, cameraPermissionLauncher, fileLauncher,
            locationPermissionLauncher, videoNotePermissionLauncher, cameraPhotoUri, locationLoading,
            pendingLocationCoords, snackbarError, snackbarRetry, showPaymentSheet, showVideoNoteRecorder, showContactPicker,
        ).also { handler.value = it }
    }
    // Errors of the pickers go to the chat's snackbar.
    LaunchedEffect(snackbarError.value) {
        // Clearing after showing resets the effect key to null, so the same text set again later
        // restarts the effect; the rerun caused by the clearing finds null and does nothing.
        snackbarError.value?.let { chatViewModel.showSnackbar(it) }
        snackbarError.value = null
    }
    // Reruns each time the loading flag flips, both when a location request starts and when it
    // ends.
    LaunchedEffect(locationLoading.value) {
        applyLocationTimeoutFallback(chatContext, locationLoading, pendingLocationCoords, snackbarError, snackbarRetry)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        content(onAttachOption)

        // While a location is being fetched, a centred surface with the getting-location row
        // covers the middle of the chat.
        if (locationLoading.value) {
            Surface(modifier = Modifier.align(Alignment.Center)) {
                Box(modifier = Modifier.padding(24.dp)) { GettingLocationRow(chatContext) }
            }
        }
        // Coordinates open the location picker, which gets the holder so it can close itself;
        // sharing a live location starts LiveLocationManager with the seconds widened to Long.
        pendingLocationCoords.value?.let { (lat, lon) ->
            LocationPickerContent(lat, lon, pendingLocationCoords, chatViewModel, chatId) { messageId, sharedChatId, seconds ->
                LiveLocationManager.start(chatContext, messageId, sharedChatId, seconds.toLong())
            }
        }
        // The preview gets the pendingMedia holder itself rather than the list, so it can change
        // or clear the pending selection.
        if (pendingMedia.value.isNotEmpty()) {
            ChatMediaSendPreview(chatViewModel, chatContext, chatId, pendingMedia)
        }
        if (showVideoNoteRecorder.value) {
            ChatVideoNoteRecorder(chatViewModel, chatContext, chatId, showVideoNoteRecorder)
        }
        if (showContactPicker.value) {
            val contactsState by chatViewModel.contactsScreenState.collectAsState()
            // The effect enters composition together with the picker, so contacts are loaded again
            // each time the picker opens.
            LaunchedEffect(Unit) { chatViewModel.contactsDelegate.loadContacts() }
            ContactPicker(contactsState.contacts, { showContactPicker.value = false }) { contacts, index ->
                val contact = contacts[index]
                // The headline falls back to the username when the display name is blank, and the
                // second line appears only when a username exists.
                ListItem(
                    headlineContent = { Text(contact.displayName.ifBlank { contact.username }) },
                    supportingContent = if (contact.username.isNotBlank()) { { Text("@${contact.username}") } } else null,
                    modifier = Modifier.fillMaxWidth().clickable {
                        // The picker closes before the card is sent, so a second tap cannot send
                        // the card again.
                        showContactPicker.value = false
                        // The contact card is a JSON object with user_id, username and
                        // display_name, sent as its string form.
                        val card = JSONObject().apply {
                            put("user_id", contact.userId)
                            put("username", contact.username)
                            put("display_name", contact.displayName)
                        }.toString()
                        chatViewModel.sendContactMessage(card, chatId)
                    }
                )
            }
        }
        if (showPaymentSheet.value) {
            // Dismissing the sheet only clears the flag; submitting passes the flag on to
            // sendPaymentInvoice together with the invoice fields.
            PaymentSheet({ showPaymentSheet.value = false }) { type, invoice, sats, xmr, description ->
                sendPaymentInvoice(chatViewModel, chatId, showPaymentSheet, type, invoice, sats, xmr, description)
            }
        }
    }
}
