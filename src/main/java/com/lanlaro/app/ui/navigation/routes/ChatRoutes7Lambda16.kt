package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.uploadMediaWithCaption
import kotlinx.coroutines.launch

/** Video note recorder shown over the chat; dismissing it hides the recorder. */
@Composable
internal fun ChatVideoNoteRecorder(
    chatViewModel: ChatViewModel,
    chatContext: Context,
    chatId: String,
    showVideoNoteRecorder: MutableState<Boolean>,
) {
    // Hide the recorder first, then hand the recorded Uri to the view model.
    val onRecorded: (Uri) -> Unit = { uri ->
        showVideoNoteRecorder.value = false
        chatViewModel.sendVideoNote(chatContext, chatId, uri)
    }
    val onDismiss = remember(showVideoNoteRecorder) { { showVideoNoteRecorder.value = false } }
    VideoNoteRecorder(onDismiss, onRecorded)
}

/** Preview of the picked media before it is sent with an optional caption. */
@Composable
internal fun ChatMediaSendPreview(
    chatViewModel: ChatViewModel,
    chatContext: Context,
    chatId: String,
    pendingMedia: MutableState<List<Uri>>,
) {
    val uris = pendingMedia.value
    val onSend: (String, Boolean) -> Unit = { caption, sendAsFile ->
        sendPendingMedia(chatViewModel, chatContext, chatId, pendingMedia, caption, sendAsFile)
    }
    val onCancel = remember(pendingMedia) { { pendingMedia.value = emptyList() } }
    // List minus an element drops only its first occurrence, so a repeated Uri needs one removal
    // per copy.
    val onRemove = remember(pendingMedia) { { uri: Uri -> pendingMedia.value = pendingMedia.value - uri } }
    MediaSendPreviewScreen(uris, onSend, onCancel, onRemove)
}

/**
 * Clears the pending media and uploads it: a single item without caption is sent as a plain
 * file, anything else is uploaded as a group together with the caption.
 */
internal fun sendPendingMedia(
    chatViewModel: ChatViewModel,
    chatContext: Context,
    chatId: String,
    pendingMedia: MutableState<List<Uri>>,
    caption: String,
    sendAsFile: Boolean,
) {
    // Copy the list before clearing, so the upload keeps the picked items after the state is
    // emptied.
    val uris = pendingMedia.value.toList()
    // Cleared before the empty check, so the preview closes even when nothing is sent.
    pendingMedia.value = emptyList()
    val uploadDelegate = chatViewModel.uploadDelegate
    if (uris.isEmpty()) return
    // Only one item with a blank caption goes through the single-file path; a caption or several
    // items are uploaded as one group.
    if (caption.isBlank() && uris.size == 1) {
        uploadDelegate.uploadAndSendFile(chatContext, chatId, uris[0], sendAsFile)
    } else {
        val job = uploadDelegate.scope.launch {
            uploadDelegate.uploadMediaWithCaption(uris, caption, chatId, chatContext, sendAsFile)
        }
        // Tracked while running; the completion handler removes it after success, failure or
        // cancellation.
        uploadDelegate.uploadJobs.add(job)
        job.invokeOnCompletion { uploadDelegate.uploadJobs.remove(job) }
    }
}
