/*
 * Builds the media viewer's top bar and carries out the actions it offers. Saving to the gallery
 * downloads the file and writes it through MediaStore. Saving to the vault posts a request that
 * refers to the file already stored on the server. Sharing sends the link as text. Both save
 * functions do their work on Dispatchers.IO, treat any exception as failure and then show a toast.
 * The menu's open state belongs to the caller.
 */
package com.lanlaro.app.ui.screens

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.VaultAddRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * The media viewer's top bar: close, who sent the shown item and when, share, and a menu to save
 * it to the gallery or the vault or to forward it (when the caller can forward).
 */
@Composable
internal fun TopBar(
    senderName: String,
    date: String,
    onBack: () -> Unit,
    onSaveToGallery: () -> Unit,
    onSaveToVault: () -> Unit,
    onShare: () -> Unit,
    onForward: (() -> Unit)?,
    menuExpanded: Boolean,
    onMenuExpandedChange: (Boolean) -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.Default.Close, stringResource(R.string.close), tint = Color.White) }
        Column(Modifier.weight(1f)) {
            Text(senderName, color = Color.White)
            Text(date, color = Color.White.copy(alpha = 0.7f))
        }
        IconButton(onClick = onShare) { Icon(Icons.Default.Share, stringResource(R.string.content_desc_share), tint = Color.White) }
        Box {
            // The caller owns menuExpanded; this button only asks for it to become true.
            IconButton(onClick = { onMenuExpandedChange(true) }) { Icon(Icons.Default.MoreVert, null, tint = Color.White) }
            DropdownMenu(expanded = menuExpanded, onDismissRequest = { onMenuExpandedChange(false) }) {
                // Each menu item closes the menu before it runs its action.
                DropdownMenuItem(text = { Text(stringResource(R.string.media_save_to_gallery)) }, onClick = { onMenuExpandedChange(false); onSaveToGallery() })
                DropdownMenuItem(text = { Text(stringResource(R.string.media_save_to_vault)) }, onClick = { onMenuExpandedChange(false); onSaveToVault() })
                // The forward entry exists only when a handler is given.
                if (onForward != null) {
                    DropdownMenuItem(text = { Text(stringResource(R.string.forward)) }, onClick = { onMenuExpandedChange(false); onForward() })
                }
            }
        }
    }
}

/** Downloads the item and puts it into the device's pictures (images) or downloads. */
internal suspend fun saveMediaToGallery(context: Context, item: MediaItem) {
    val attachment = item.attachment
    // runCatching turns any failure into saved = false: a non-2xx status from check, a missing
    // body, or a null URI or stream from the resolver. The toast then runs back on the calling
    // dispatcher.
    val saved = withContext(Dispatchers.IO) {
        runCatching {
            val url = viewerMediaUrl(attachment.url)
            val request = Request.Builder().url(url)
                .apply { if (url.startsWith(ApiClient.baseUrl.removeSuffix("api/v1/"))) ApiClient.getToken()?.let { addHeader("Authorization", "Bearer $it") } }.build()
            // The whole body is read into memory before anything is written.
            val bytes = ApiClient.rawTrustAllBuilder().build().newCall(request).execute().use { check(it.isSuccessful); it.body!!.bytes() }
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, attachment.originalName)
                put(MediaStore.MediaColumns.MIME_TYPE, attachment.mime)
            }
            // Only images go to the Pictures collection; videos and every other type go to
            // Downloads.
            val collection = if (attachment.isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val uri = context.contentResolver.insert(collection, values)!!
            context.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
        }.isSuccess
    }
    Toast.makeText(context, if (saved) R.string.media_saved_to_gallery else R.string.media_save_failed, Toast.LENGTH_SHORT).show()
}

/** Files the item, already on the server, into my vault as a photo or a file. */
internal suspend fun saveMediaToVault(context: Context, item: MediaItem) {
    val attachment = item.attachment
    // The folder is chosen only by isImage, so videos are filed under DOCUMENTS.
    val folder = if (attachment.isImage) VaultFolder.PHOTOS else VaultFolder.DOCUMENTS
    val saved = withContext(Dispatchers.IO) {
        runCatching {
            // Nothing is uploaded; the request refers to the existing fileId. The item counts as
            // saved only when the response body reports ok == true, and a thrown exception counts
            // as not saved.
            ApiClient.getVaultApi().addItem(
                VaultAddRequest(name = attachment.originalName, type = folder.itemType, fileId = attachment.fileId, encryptedData = "", size = attachment.size, folder = folder.apiValue),
            ).body()?.ok == true
        }.getOrDefault(false)
    }
    Toast.makeText(context, if (saved) R.string.media_saved_to_vault else R.string.media_save_failed, Toast.LENGTH_SHORT).show()
}

/** Shares the item's link through the system's share sheet. */
internal fun shareMedia(context: Context, item: MediaItem) {
    // Only the link is shared as plain text; the file itself is not attached.
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, viewerMediaUrl(item.attachment.url))
    // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an activity.
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
