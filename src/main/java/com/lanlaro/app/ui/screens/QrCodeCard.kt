/*
 * Shows the user's profile link as a QR image with share and copy buttons. The card composes
 * nothing when the username is null or blank. The link from profileLink feeds loadQrBitmap, which
 * fills qrBitmap in a LaunchedEffect keyed on the link and the two theme colours. The image shows
 * only once that bitmap exists. Copying sets a "copied" flag that a cancellable timer job resets.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.User
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The profile link that the app's QR scanner (SocialRouteHandler) opens as a user profile. */
internal fun profileLink(username: String): String = "https://chat-links.example/u/@$username"

/**
 * My profile link as a QR code, with share and copy buttons. Nothing is drawn without a username.
 */
@Composable
fun QrCodeCard(user: User?) {
    // The early return happens before any state is remembered, so a card without a username holds
    // no state.
    val username = user?.username?.takeIf { it.isNotBlank() } ?: return
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    val fullUrl = profileLink(username)
    // Null until loadQrBitmap sets it; until then the card shows only the name and buttons.
    val qrBitmap = remember { mutableStateOf<android.graphics.Bitmap?>(null) }
    val copied = remember { mutableStateOf(false) }
    // Keeps the running reset timer so each copy can cancel it. With copies at 0 s and 1.5 s, the
    // label stays until 3.5 s instead of clearing at 2 s.
    val copiedJob = remember { mutableStateOf<Job?>(null) }
    // Colours are turned into ARGB ints here because the bitmap is drawn outside Compose and needs
    // plain colour values.
    val accent = MaterialTheme.colorScheme.primary.toArgb()
    val background = MaterialTheme.colorScheme.secondaryContainer.toArgb()
    // A theme change alters these keys, so the QR is redrawn in the new colours. Restarting
    // cancels a load still running.
    LaunchedEffect(fullUrl, accent, background) {
        loadQrBitmap(fullUrl, accent, background, qrBitmap)
    }
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        qrBitmap.value?.let { bitmap ->
            Image(bitmap = bitmap.asImageBitmap(), contentDescription = fullUrl, modifier = Modifier.size(200.dp))
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text("@$username", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onBackground)
        Row {
            // QrShareAction builds the share action when tapped and runs it at once.
            TextButton(onClick = { QrShareAction(username, context, fullUrl).invoke() }) {
                Icon(Icons.Default.Share, contentDescription = stringResource(R.string.content_desc_share))
            }
            // The "copied" label shows for two seconds after each copy.
            TextButton(onClick = {
                clipboardManager.setText(AnnotatedString(fullUrl))
                copied.value = true
                copiedJob.value?.cancel()
                copiedJob.value = scope.launch { delay(2000); copied.value = false }
            }) {
                // No description because the text beside it labels the button.
                Icon(Icons.Default.ContentCopy, contentDescription = null)
                Text(if (copied.value) stringResource(R.string.copied) else stringResource(R.string.copy_link))
            }
        }
    }
}
