/*
 * Lays out a full-screen preview of the picked media. A header holds a position counter and a
 * remove button, a snapping horizontal row holds the items, and a footer holds the size error, the
 * quality chips, the view-once switch, the caption and the send button. The current index comes
 * from the row's first visible item, so the counter and the remove button follow the swipes. The
 * URI list belongs to the caller: remove only reports a URI through onRemove, and file sizes are
 * checked again whenever the list changes. Quality is read from and written straight to shared
 * preferences, while the caption and the view-once choice stay in saveable state until onSend.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.screens.MediaSendPreviewItemContent
import com.lanlaro.app.ui.screens.checkMediaFileSizes

/**
 * The picked photos and videos before they are sent: swipe through them, remove one, add a
 * caption, pick the photo quality (the same setting as Data and storage; Original sends the files
 * as they are) and send them as view-once. [onSend] gets the caption and the view-once choice. A
 * file over the size limit (20 MB, videos 100 MB) shows the limit and cannot be sent.
 */
@Composable
fun MediaSendPreviewScreen(
    uris: List<Uri>,
    onSend: (String, Boolean) -> Unit,
    onCancel: () -> Unit,
    onRemove: (Uri) -> Unit
) {
    val context = LocalContext.current
    // Remembered so the preferences lookup happens once instead of on each recomposition.
    val prefs = remember { context.getSharedPreferences("mars_data_storage", Context.MODE_PRIVATE) }
    val caption = rememberSaveable { mutableStateOf("") }
    val viewOnce = rememberSaveable { mutableStateOf(false) }
    // Starts from the stored value, or "high" when nothing is stored. Plain remember is used
    // because every change is written to the preferences at once. A stored value that matches no
    // chip leaves all three unselected.
    val quality = remember { mutableStateOf(prefs.getString("photo_quality", "high") ?: "high") }
    // Null means every file fits. checkMediaFileSizes fills in a message otherwise, and the send
    // button does nothing while one is set.
    val fileSizeError = remember { mutableStateOf<String?>(null) }
    val listState = rememberLazyListState()
    // derivedStateOf turns the scroll position into the item index, so readers recompose only when
    // the first visible item changes, not on every scrolled pixel.
    val currentIndex = remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // The error is cleared before each check, so a list that has shrunk to files that fit becomes
    // sendable again. The effect is keyed on uris, so a removal reruns the check.
    LaunchedEffect(uris) {
        fileSizeError.value = null
        checkMediaFileSizes(uris, context, fileSizeError)
    }
    // The system Back cancels, the same as the close button.
    BackHandler(onBack = onCancel)
    Column(modifier = Modifier.fillMaxSize().background(Color.Black).statusBarsPadding().navigationBarsPadding().imePadding()) {
        Row(modifier = Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onCancel) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close), tint = Color.White)
            }
            // The shown position is capped at the list size. With 3 items the counter reads from 1
            // / 3 to 3 / 3; with none it reads 0 / 0, because index 0 plus 1 is capped to 0.
            Text(
                "${(currentIndex.value + 1).coerceAtMost(uris.size)} / ${uris.size}",
                color = Color.White,
                modifier = Modifier.weight(1f)
            )
            // getOrNull hides the remove button when the index falls outside the list, as when the
            // list is empty or has just shrunk below the current index.
            uris.getOrNull(currentIndex.value)?.let { uri ->
                IconButton(onClick = { onRemove(uri) }) {
                    Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.content_desc_remove_attachment), tint = Color.White)
                }
            }
        }
        // The snap fling behaviour ends each swipe on an item boundary instead of between two
        // items.
        LazyRow(
            state = listState,
            flingBehavior = rememberSnapFlingBehavior(listState),
            modifier = Modifier.weight(1f).fillMaxWidth()
        ) {
            // Each item gets the whole list and its index rather than its own URI.
            itemsIndexed(uris) { index, _ -> MediaSendPreviewItemContent(uris, index) }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            fileSizeError.value?.let {
                Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(bottom = 8.dp))
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.photo_send_quality), color = Color.White)
                // Picking a chip saves it to the preferences at once with apply, so the choice
                // persists even if the preview is then cancelled.
                listOf("auto" to R.string.quality_auto, "high" to R.string.quality_high, "original" to R.string.quality_original)
                    .forEach { (value, label) ->
                        FilterChip(
                            selected = quality.value == value,
                            onClick = {
                                quality.value = value
                                prefs.edit().putString("photo_quality", value).apply()
                            },
                            label = { Text(stringResource(label)) }
                        )
                    }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.view_once_toggle), color = Color.White, modifier = Modifier.weight(1f))
                Switch(checked = viewOnce.value, onCheckedChange = { viewOnce.value = it })
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // maxLines = 4 lets a long caption wrap to four lines and then scroll inside the
                // field.
                OutlinedTextField(
                    value = caption.value,
                    onValueChange = { caption.value = it },
                    placeholder = { Text(stringResource(R.string.media_preview_add_caption)) },
                    modifier = Modifier.weight(1f),
                    maxLines = 4
                )
                Spacer(modifier = Modifier.width(8.dp))
                Box {
                    // A tap does nothing while a size error is shown or the list is empty. The
                    // grey colour follows only the size error. The caption is trimmed, so a
                    // caption of only spaces goes as an empty string.
                    FloatingActionButton(
                        onClick = { if (fileSizeError.value == null && uris.isNotEmpty()) onSend(caption.value.trim(), viewOnce.value) },
                        containerColor = if (fileSizeError.value == null) MaterialTheme.colorScheme.primary else Color.Gray
                    ) {
                        Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.action_send))
                    }
                }
            }
        }
    }
}
