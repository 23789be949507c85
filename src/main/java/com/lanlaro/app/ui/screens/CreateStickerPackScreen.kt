/*
 * Lets the user build a sticker pack by entering a name and title, setting an animated flag,
 * picking images and tagging each with an emoji, then sends the result to the server. All form
 * state lives in remembered Compose state, and the snapshot list of pending stickers is shared by
 * the tile grid, the emoji picker and the upload loop. The create button validates both fields
 * first. It then starts a coroutine that creates the pack, uploads each image as a multipart file
 * and adds it to the pack by the returned file id, updating progress state as it goes. On success
 * it calls onPackCreated and then onBack; any failure shows a toast, and a finally block clears
 * the progress state.
 */
package com.lanlaro.app.ui.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AddStickerRequest
import com.lanlaro.app.data.model.CreateStickerPackRequest
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The whole name must be 3 to 64 characters of lowercase ASCII letters, digits or underscores. For
 * example, "cat_pack_2" matches, while "Cat-Pack" fails on both the capital letters and the
 * hyphen, and "ab" is too short.
 */
internal val NAME_REGEX = Regex("^[a-z0-9_]{3,64}$")

private val QUICK_EMOJIS = listOf(
    "😀", "😂", "😍", "🥺", "😎", "🤔", "👍", "👎",
    "❤️", "🔥", "⭐", "🎉", "💯", "😢", "😤", "🙏",
    "🤣", "😘", "🥰", "😊", "😭", "😱", "🤩", "🤮",
    "💀", "👀", "🫡", "🤝", "✅", "❌", "⚡", "🌈",
)

/**
 * The Material 3 opt-in covers TopAppBar, and the Foundation opt-in covers the combinedClickable
 * modifier used on sticker tiles.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun CreateStickerPackScreen(
    onBack: () -> Unit,
    onPackCreated: (String) -> Unit = {},
) {
    // The context is captured here so the coroutine can later show toasts, look up strings and
    // reach the content resolver.
    val context = LocalContext.current
    // This scope is tied to the composition, so an upload started from the button is cancelled if
    // the screen leaves composition partway through.
    val scope = rememberCoroutineScope()
    val accentColor = Color(0xFFF97316)

    var packName by remember { mutableStateOf("") }
    // A null error means the field is valid or still unchecked. These errors are set only by the
    // create button and are cleared as soon as the user edits the field.
    var nameError by remember { mutableStateOf<String?>(null) }
    var packTitle by remember { mutableStateOf("") }
    var titleError by remember { mutableStateOf<String?>(null) }
    // This snapshot list drives recomposition of the grid and the picker. Long press removes
    // stickers from it by position.
    val stickers = remember { mutableStateListOf<PendingSticker>() }
    // A value of -1 means no sticker is selected. The emoji picker renders only while this value
    // is a valid index into the stickers list.
    var emojiPickerIndex by remember { mutableStateOf(-1) }
    var isAnimated by remember { mutableStateOf(false) }
    var isCreating by remember { mutableStateOf(false) }
    // This text is shown above the bar and inside the button. It stays empty until the first
    // sticker starts uploading, so the button shows only the spinner while the pack itself is
    // being created.
    var uploadProgress by remember { mutableStateOf("") }
    // uploadCurrent and uploadTotal feed the progress bar. uploadTotal is 0 outside an upload, and
    // that value hides the bar.
    var uploadCurrent by remember { mutableStateOf(0) }
    var uploadTotal by remember { mutableStateOf(0) }

    // GetMultipleContents returns a list of content URIs for the chosen items. An empty list comes
    // back when the user cancels. The result is handed to addPendingStickers together with the
    // shared stickers list.
    val imagePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
    ) { uris ->
        addPendingStickers(stickers, uris, context)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.create_sticker_pack)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // Pack name
            OutlinedTextField(
                value = packName,
                onValueChange = {
                    packName = it
                    nameError = null
                },
                label = { Text(stringResource(R.string.create_sticker_pack_name)) },
                placeholder = { Text(stringResource(R.string.create_sticker_pack_name_hint)) },
                supportingText = nameError?.let { error -> { Text(error) } },
                isError = nameError != null,
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = accentColor,
                    unfocusedBorderColor = Color(0xFF555555),
                    cursorColor = accentColor,
                    focusedLabelColor = accentColor,
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                ),
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Pack title (display name)
            OutlinedTextField(
                value = packTitle,
                onValueChange = {
                    packTitle = it
                    titleError = null
                },
                label = { Text(stringResource(R.string.create_sticker_pack_title)) },
                placeholder = { Text(stringResource(R.string.create_sticker_pack_title_hint)) },
                isError = titleError != null,
                supportingText = titleError?.let { error -> { Text(error) } },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = accentColor,
                    unfocusedBorderColor = Color(0xFF555555),
                    cursorColor = accentColor,
                    focusedLabelColor = accentColor,
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                ),
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Animated toggle
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    stringResource(R.string.create_sticker_pack_animated),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = Modifier.weight(1f),
                )
                Switch(
                    checked = isAnimated,
                    onCheckedChange = { isAnimated = it },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = accentColor,
                        uncheckedThumbColor = Color(0xFF999999),
                        uncheckedTrackColor = Color(0xFF333333),
                    ),
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Stickers section header
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    stringResource(R.string.create_sticker_pack_stickers_section),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                )
                // The counter shows the current list size over a fixed literal of 120.
                Text(
                    "${stickers.size}/120",
                    color = Color(0xFFA3A3A3),
                    fontSize = 14.sp,
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Sticker grid, with one extra cell for adding images
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(((stickers.size + 4) / 4 * 100).toFloat().dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(0.dp),
                userScrollEnabled = false,
            ) {
                // Items are addressed by position only. After a removal, each later tile is
                // rebound to the sticker that shifted into its index.
                items(stickers.size) { index ->
                    val sticker = stickers[index]
                    // Tap selects the sticker for emoji assignment, long press removes it
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .then(
                                if (sticker.emoji.isNotEmpty()) {
                                    // The accent border marks stickers that already have an emoji,
                                    // not the one currently selected for the picker.
                                    Modifier.border(2.dp, accentColor, RoundedCornerShape(8.dp))
                                } else {
                                    Modifier
                                },
                            )
                            .background(Color(0xFF1E2A3E))
                            .combinedClickable(
                                onClick = { emojiPickerIndex = index },
                                onLongClick = {
                                    if (index < stickers.size) {
                                        stickers.removeAt(index)
                                        if (emojiPickerIndex == index) emojiPickerIndex = -1
                                        else if (emojiPickerIndex > index) emojiPickerIndex -= 1
                                    }
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // AsyncImage loads the tile straight from the content URI. The emoji badge
                        // is then drawn on top of the image in the bottom-right corner.
                        AsyncImage(
                            model = sticker.uri,
                            contentDescription = "Sticker $index",
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
                        )
                        if (sticker.emoji.isNotEmpty()) {
                            Text(
                                sticker.emoji,
                                fontSize = 14.sp,
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(4.dp)
                                    .background(
                                        Color.Black.copy(alpha = 0.6f),
                                        RoundedCornerShape(6.dp),
                                    )
                                    .padding(horizontal = 4.dp, vertical = 2.dp),
                            )
                        }
                    }
                }
                // This extra trailing cell is always present, even with no stickers, so the grid
                // always has at least one row.
                item {
                    Box(
                        modifier = Modifier
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .border(1.dp, accentColor, RoundedCornerShape(8.dp))
                            .clickable { imagePicker.launch("image/*") },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("+", color = accentColor, fontSize = 28.sp)
                    }
                }
            }

            // Emoji picker
            if (emojiPickerIndex in 0 until stickers.size) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    stringResource(R.string.create_sticker_pack_assign_emoji),
                    color = Color(0xFFA3A3A3),
                    fontSize = 13.sp,
                )
                Spacer(modifier = Modifier.height(6.dp))
                LazyVerticalGrid(
                    columns = GridCells.Fixed(8),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(((QUICK_EMOJIS.size + 7) / 8 * 44).dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    userScrollEnabled = false,
                ) {
                    items(QUICK_EMOJIS) { emoji ->
                        val isSelected = stickers.getOrNull(emojiPickerIndex)?.emoji == emoji
                        Box(
                            modifier = Modifier
                                .aspectRatio(1f)
                                .clip(RoundedCornerShape(6.dp))
                                .background(
                                    if (isSelected) accentColor.copy(alpha = 0.3f)
                                    else Color.Transparent,
                                )
                                .then(
                                    if (isSelected) Modifier.border(1.dp, accentColor, RoundedCornerShape(6.dp))
                                    else Modifier,
                                )
                                .clickable {
                                    // emojiPickerIndex is read at click time, so the emoji goes to
                                    // whichever sticker is selected when the cell is tapped.
                                    assignEmojiToSticker(stickers, emojiPickerIndex, emoji)
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(emoji, fontSize = 22.sp)
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Upload progress
            if (isCreating) {
                // Progress text and bar appear only while a create call is running. Both are reset
                // together in the finally block below.
                if (uploadProgress.isNotBlank()) {
                    Text(uploadProgress, color = Color(0xFFA3A3A3), fontSize = 13.sp)
                    Spacer(modifier = Modifier.height(8.dp))
                }
                if (uploadTotal > 0) {
                    LinearProgressIndicator(
                        progress = { uploadCurrent.toFloat() / uploadTotal.toFloat() },
                        modifier = Modifier.fillMaxWidth(),
                        color = accentColor,
                        trackColor = Color(0xFF333333),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            // Create button
            Button(
                onClick = {
                    nameError = if (NAME_REGEX.matches(packName)) null
                    else context.getString(R.string.create_sticker_pack_name_invalid)
                    titleError = if (packTitle.isBlank()) context.getString(R.string.create_sticker_pack_title_required)
                    else null
                    if (nameError == null && titleError == null) {
                        // Setting this flag first disables the button through enabled =
                        // !isCreating. This keeps a second tap from launching a parallel create.
                        isCreating = true
                        scope.launch {
                            try {
                                val api = ApiClient.chatApi

                                // 1. Create the sticker pack
                                val packResp = api.createStickerPack(
                                    CreateStickerPackRequest(
                                        name = packName,
                                        title = packTitle,
                                        isAnimated = isAnimated,
                                    ),
                                )
                                // On an HTTP failure, the server's error body text is appended to
                                // the message when present. This exit goes through return@launch,
                                // and the finally block below still runs on that path.
                                if (!packResp.isSuccessful) {
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.error_create_sticker_pack)
                                            + ": " + (packResp.errorBody()?.string() ?: "Unknown error"),
                                        Toast.LENGTH_LONG,
                                    ).show()
                                    isCreating = false
                                    return@launch
                                }

                                // A successful response with no data is turned into an exception,
                                // so the catch block reports it with the same error toast.
                                val pack = packResp.body()?.data ?: throw Exception("No pack data returned")
                                val packId = pack.id

                                // 2. Upload each sticker file and add to pack
                                val pending = stickers.toList()
                                // uploadTotal is set to the copied count. With zero pending
                                // stickers the loop is skipped, the bar stays hidden and the pack
                                // is reported as created.
                                uploadTotal = pending.size
                                // The loop works on a copy taken here, so the stickers it uploads and
                                // the bar's denominator stay at the count taken before the loop.
                                for (i in pending.indices) {
                                    // The progress values advance before the upload starts, so the
                                    // UI names the sticker being sent rather than the last one
                                    // finished.
                                    uploadCurrent = i + 1
                                    uploadProgress =
                                        context.getString(R.string.create_sticker_pack_uploading, i + 1, pending.size)

                                    val sticker = pending[i]
                                    val contentResolver = context.contentResolver
                                    // If the resolver cannot open the URI, this sticker is skipped
                                    // with no toast, and the loop moves on to the next one.
                                    val inputStream = contentResolver.openInputStream(sticker.uri) ?: continue
                                    // The whole image is read into memory before upload. The use
                                    // block closes the stream even if reading throws.
                                    val bytes = inputStream.use { it.readBytes() }

                                    // The media type falls back to "image/png" when the resolver
                                    // reports none. Only a type containing "webp" gets a webp file
                                    // name. Any other type, such as image/jpeg, is named .png but
                                    // still sent with its own media type in the body.
                                    val mediaType = contentResolver.getType(sticker.uri) ?: "image/png"
                                    val ext = if (mediaType.contains("webp")) "webp" else "png"
                                    val requestBody = bytes.toRequestBody(mediaType.toMediaTypeOrNull())
                                    // Each upload goes under the form field "file" with a
                                    // one-based file name. For example, the third pending sticker
                                    // is sent as sticker_3.png.
                                    val part = MultipartBody.Part.createFormData(
                                        "file",
                                        "sticker_${i + 1}.$ext",
                                        requestBody,
                                    )

                                    // A sticker reaches addStickerToPack only when the upload
                                    // succeeds and returns a fileId. Any other outcome, or a
                                    // refused add, stops here with the error toast.
                                    val uploadResp = api.uploadFile(part)
                                    if (uploadResp.isSuccessful) {
                                        val fileId = uploadResp.body()?.data?.fileId
                                        if (fileId != null) {
                                            val addResp = api.addStickerToPack(
                                                packId,
                                                AddStickerRequest(fileId = fileId, emoji = sticker.emoji),
                                            )
                                            if (addResp.isSuccessful) continue
                                        }
                                    }
                                    // This throw skips the rest of the loop. The pack created
                                    // earlier and any stickers already added are not removed by
                                    // this code.
                                    throw Exception("Sticker ${i + 1} was not added")
                                }

                                // This success path is reached only after every pending sticker
                                // has either been added or skipped by the null-stream check.
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.create_sticker_pack_success),
                                    Toast.LENGTH_SHORT,
                                ).show()
                                // The new pack id is passed out before onBack runs. This lets the
                                // caller act on the pack before the screen is popped.
                                onPackCreated(packId)
                                onBack()
                            } catch (e: Exception) {
                                // Exceptions from the network calls, from reading the stream, and
                                // from the throws above all end here. e.message may be null, in
                                // which case the string "null" is appended.
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.error_create_sticker_pack) + ": " + e.message,
                                    Toast.LENGTH_LONG,
                                ).show()
                            } finally {
                                // This runs on every exit path: success, the early return after a
                                // refused create, and any exception. It restores the idle state,
                                // which re-enables the button and hides the progress bar and text.
                                isCreating = false
                                uploadProgress = ""
                                uploadCurrent = 0
                                uploadTotal = 0
                            }
                        }
                    }
                },
                enabled = !isCreating,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = accentColor,
                    contentColor = Color.White,
                    disabledContainerColor = accentColor.copy(alpha = 0.5f),
                ),
            ) {
                // While busy, the button shows a small spinner next to the current progress text
                // in place of the create label.
                if (isCreating) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(uploadProgress)
                } else {
                    Text(stringResource(R.string.create_sticker_pack_create))
                }
            }

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
