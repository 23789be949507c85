/*
 * Draws the kind-0 new-channel form: a tappable avatar circle, name and description fields, a
 * public or private choice and, for public channels, an invite link row, plus an optional error
 * banner. It keeps no state of its own. Every field writes straight into the MutableState holders
 * passed in and reads them back on recomposition. Several parameters are typed Any? and cast where
 * they are used. For kind 0, focusManager must be a FocusManager, error a String or null,
 * imagePickerLauncher a ManagedActivityResultLauncher, description a String, avatarUri a Uri or
 * null, and isUploadingAvatar a Boolean, or the cast throws.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R

/**
 * Kind 0 renders the new-channel form (the sticker store's kind stands in StickerStoreContent).
 */
internal class NewChannelScreenContent(
        private val kind: Int,
        private val focusManager: Any?,
        private val keyboardController: SoftwareKeyboardController?,
        private val name: MutableState<String>,
        private val description: MutableState<Any?>,
        private val channelType: MutableState<Any?>,
        private val error: Any?,
        private val avatarUri: MutableState<Any?>,
        private val isUploadingAvatar: MutableState<Any?>,
        private val imagePickerLauncher: Any?,
        private val inviteLink: MutableState<String>,
) {
    /**
     * innerPadding is applied right after fillMaxSize, so the scrollable form starts inside the
     * space the caller reserves.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Only kind 0 has a branch, so any other kind emits nothing.
        when (kind) {
            0 -> {
                // Read once per composition. A null error simply leaves out the banner at the
                // bottom.
                val errorText = error as String?
                val launcher = imagePickerLauncher as ManagedActivityResultLauncher<*, *>
                // Modifier order matters here. The tap detector covers the whole padded area.
                // imePadding sits after verticalScroll, so keyboard space is added inside the
                // scrolled content and the lower fields can scroll above the keyboard. The 16/24
                // dp padding comes last so that it scrolls with the form.
                Column(
                    modifier = Modifier.fillMaxSize()
                        .padding(innerPadding)
                        .pointerInput(Unit) {
                            // A tap on the form background clears focus and hides the keyboard. If
                            // keyboardController is null, only focus is cleared.
                            detectTapGestures(onTap = {
                                (focusManager as FocusManager).clearFocus()
                                keyboardController?.hide()
                            })
                        }
                        .verticalScroll(rememberScrollState()).imePadding()
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The avatar circle is 80 dp. Its border turns primary once avatarUri is set
                    // and stays outlineVariant while it is null. A click runs the handler that
                    // RegisterScreenLambda builds from the launcher and 3.
                    Box(
                        modifier = Modifier.size(80.dp).clip(CircleShape)
                            .border(
                                2.dp,
                                if (avatarUri.value != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                                CircleShape,
                            )
                            .clickable(onClick = RegisterScreenLambda(launcher, 3)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // avatarUri decides both this content and the label below, so both switch
                        // together when a picture is set or cleared.
                        if (avatarUri.value != null) {
                            // ContentScale.Crop fills the whole circle, cutting off whatever lies
                            // outside it rather than leaving empty edges.
                            AsyncImage(
                                model = avatarUri.value as Uri,
                                contentDescription = stringResource(id = R.string.add_photo),
                                modifier = Modifier.size(80.dp).clip(CircleShape),
                                contentScale = ContentScale.Crop,
                            )
                            // isUploadingAvatar is read only when a picture is set, so the spinner
                            // never appears over the camera placeholder.
                            if (isUploadingAvatar.value as Boolean) {
                                // The same 80 dp circle is laid over the photo and darkened to
                                // half opacity so the white spinner stands out.
                                Box(
                                    modifier = Modifier.size(80.dp).clip(CircleShape)
                                        .background(Color.Black.copy(alpha = 0.5f)),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(24.dp),
                                        color = Color.White,
                                        strokeWidth = 2.dp,
                                    )
                                }
                            }
                        } else {
                            // Tinted with the same outlineVariant as the empty border, so the
                            // placeholder matches the unselected circle.
                            Icon(
                                imageVector = Icons.Default.CameraAlt,
                                contentDescription = stringResource(id = R.string.add_photo),
                                modifier = Modifier.size(32.dp),
                                tint = MaterialTheme.colorScheme.outlineVariant,
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Uses the same avatarUri check as the circle, switching between change_photo
                    // and btn_add_photo.
                    Text(
                        text = stringResource(id = if (avatarUri.value != null) R.string.change_photo else R.string.btn_add_photo),
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 13.sp,
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // Stores the raw text. NewChannelScreenAction trims the name and sends nothing
                    // while it is blank.
                    TextField(
                        value = name.value,
                        onValueChange = { name.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(text = stringResource(id = R.string.channel_name_placeholder)) },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = textFieldColors(),
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // description must hold a String for this form. The field is fixed at 100 dp
                    // and shows up to four lines, and NewChannelScreenAction later turns a blank
                    // value into null.
                    TextField(
                        value = description.value as String,
                        onValueChange = { description.value = it },
                        modifier = Modifier.fillMaxWidth().height(100.dp),
                        placeholder = { Text(text = stringResource(id = R.string.channel_description_placeholder)) },
                        singleLine = false,
                        maxLines = 4,
                        shape = RoundedCornerShape(12.dp),
                        colors = textFieldColors(),
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // fillMaxWidth keeps this section label left-aligned even though the column
                    // centres its children.
                    Text(
                        text = stringResource(id = R.string.section_channel_type),
                        modifier = Modifier.fillMaxWidth().padding(start = 4.dp, bottom = 8.dp),
                        color = MaterialTheme.colorScheme.outlineVariant,
                        fontWeight = FontWeight.Medium,
                        fontSize = 12.sp,
                    )
                    // The two rows act as a radio pair. Each row is selected only when channelType
                    // equals its exact string, and a click writes that string. Any other value,
                    // such as null, leaves both rows unselected and hides the link row.
                    ChannelTypeRow(
                        icon = Icons.Default.Public,
                        iconColor = Color(0xFF3B82F6),
                        title = stringResource(id = R.string.channel_type_public),
                        subtitle = stringResource(id = R.string.channel_type_public_desc),
                        isSelected = channelType.value == "public",
                        onClick = { channelType.value = "public" },
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Switching to private keeps whatever was typed in inviteLink.
                    // NewChannelScreenAction passes the link only when channelType is "public".
                    ChannelTypeRow(
                        icon = Icons.Default.Lock,
                        iconColor = Color(0xFFA855F7),
                        title = stringResource(id = R.string.channel_type_private),
                        subtitle = stringResource(id = R.string.channel_type_private_desc),
                        isSelected = channelType.value == "private",
                        onClick = { channelType.value = "private" },
                    )
                    // Shown only for the exact value "public". The link row and its hint leave the
                    // layout when private is chosen.
                    if (channelType.value == "public") {
                        Spacer(modifier = Modifier.height(16.dp))
                        // A rounded secondaryContainer strip holds the URL prefix label and the
                        // link field side by side. weight(1f) lets the field take the width the
                        // prefix leaves.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(12.dp))
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(id = R.string.label_channel_url_prefix),
                                color = MaterialTheme.colorScheme.outlineVariant,
                                fontSize = 15.sp
                            )
                            // Transparent container and indicator colours make the field blend
                            // into the strip, so the prefix and the input read as one line.
                            TextField(
                                value = inviteLink.value,
                                onValueChange = { inviteLink.value = it },
                                modifier = Modifier.weight(1f),
                                placeholder = { Text(text = stringResource(id = R.string.invite_link_placeholder)) },
                                singleLine = true,
                                colors = TextFieldDefaults.colors(
                                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                                    focusedContainerColor = Color.Transparent,
                                    unfocusedContainerColor = Color.Transparent,
                                    cursorColor = MaterialTheme.colorScheme.primary,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent,
                                ),
                            )
                        }
                        Spacer(modifier = Modifier.height(6.dp))
                        // This text is only a hint, because onValueChange above stores any text
                        // without filtering characters.
                        Text(
                            text = stringResource(id = R.string.invite_link_allowed_chars),
                            modifier = Modifier.padding(start = 4.dp),
                            color = MaterialTheme.colorScheme.outlineVariant,
                            fontSize = 12.sp,
                        )
                    }
                    // A banner with error-coloured text on the same colour at 10% opacity, shown
                    // below everything else whenever an error string is given.
                    if (errorText != null) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = errorText,
                            modifier = Modifier.fillMaxWidth()
                                .background(MaterialTheme.colorScheme.error.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                                .padding(12.dp),
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}
