/*
 * Builds the new-channel form. NewChannelScreen holds every field as a remembered MutableState and
 * passes those same state objects to a top-bar builder and a content builder, each called right
 * away. Edits in the form are therefore seen by the create action. Picking an avatar opens a crop
 * dialog, and AvatarCropHandler receives the states it needs for uploading and for the avatar
 * preview. ChannelTypeRow draws one selectable channel-type option, and textFieldColors styles the
 * form's fields.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import com.lanlaro.app.ui.components.AvatarCropDialog
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The new-channel screen ("new_channel"): its top bar (NewChannelScreenTopBar, whose create action
 * hands the form to [onCreate] as name, description, username, isPublic, avatar url) and its form
 * (NewChannelScreenContent, kind 0). A picked avatar goes through [onUploadAvatar], which hands
 * back the uploaded avatar's url.
 */
@Composable
fun NewChannelScreen(
    isCreating: Boolean,
    error: String?,
    onUploadAvatar: (Uri, (String?) -> Unit) -> Unit = NewChannelScreenAvatarCallback,
    onCreate: Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
    onBack: () -> Unit,
) {
    val name = remember { mutableStateOf("") }
    val description = remember { mutableStateOf<Any?>("") }
    // The channel type starts as "public".
    val channelType = remember { mutableStateOf<Any?>("public") }
    val inviteLink = remember { mutableStateOf("") }
    val avatarUri = remember { mutableStateOf<Any?>(null) }
    val avatarUrl = remember { mutableStateOf<String?>(null) }
    val isUploadingAvatar = remember { mutableStateOf<Any?>(false) }
    // A picked image is cropped to the avatar circle first; the crop is uploaded (AvatarCropHandler).
    val cropImageUri = remember { mutableStateOf<Uri?>(null) }
    // A cancelled picker returns null, and the earlier state is then left as it was.
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) cropImageUri.value = uri
    }
    // The crop dialog stays open as long as cropImageUri is set, and dismissing it clears the
    // value.
    cropImageUri.value?.let { uri ->
        @Suppress("UNCHECKED_CAST")
        AvatarCropDialog(
            uri,
            onDismiss = { cropImageUri.value = null },
            onCropped = AvatarCropHandler(
                LocalContext.current, onUploadAvatar, cropImageUri,
                avatarUri as MutableState<Uri?>, isUploadingAvatar as MutableState<Boolean>, avatarUrl,
            ),
        )
    }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The Scaffold's inner padding goes to the content builder so the form sits below the top bar.
    Scaffold(
        topBar = {
            NewChannelScreenTopBar(onBack, isCreating, name, onCreate, description, channelType, inviteLink, avatarUrl, isUploadingAvatar)()
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        NewChannelScreenContent(
            0, focusManager, keyboardController, name, description, channelType, error, avatarUri,
            isUploadingAvatar, imagePickerLauncher, inviteLink,
        )(innerPadding)
    }
}

/** One choice of the channel type: a tinted icon, its title and subtitle and a radio button. */
@Composable
internal fun ChannelTypeRow(
    icon: ImageVector,
    iconColor: Color,
    title: String,
    subtitle: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // A selected row gets the secondary-container background and a border in its icon colour. The
    // row and the radio button both call onClick, so either one selects it.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .border(1.dp, if (isSelected) iconColor else MaterialTheme.colorScheme.outline.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon sits on a circle of its own colour at 15% opacity.
        Box(
            modifier = Modifier.size(40.dp).clip(CircleShape).background(iconColor.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = icon, contentDescription = null, tint = iconColor, modifier = Modifier.size(22.dp))
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Medium, fontSize = 15.sp)
            Text(text = subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        RadioButton(selected = isSelected, onClick = onClick)
    }
}

/** The form's filled text fields: no indicator line, the secondary container as background. */
@Composable
internal fun textFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedTextColor = MaterialTheme.colorScheme.onBackground,
    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
    focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
    unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
    cursorColor = MaterialTheme.colorScheme.primary,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
)
