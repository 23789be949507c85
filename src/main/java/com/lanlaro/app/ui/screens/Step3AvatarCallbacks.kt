/*
 * Renders registration step 3: name fields, an optional round avatar, and buttons that hand
 * control back to the parent. Picking an avatar goes through three stages. First, the GetContent
 * launcher opens the picker. Next, AvatarPickedHandler receives the result together with the
 * allowed MIME types and the shared snackbar and crop state. Finally, a non-null cropImageUri
 * opens AvatarCropDialog. The cropped bytes go to onAvatarSelected, and the parent passes them
 * back as avatarPreviewBytes for the preview.
 */
package com.lanlaro.app.ui.screens

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.lanlaro.app.ui.components.AvatarCropDialog
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.ErrorRed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Registration step 3: first and last name and an optional avatar. Complete and Skip both go on to
 * key generation; the avatar goes to onAvatarSelected once picked and checked.
 */
@Composable
fun Step3Profile(
    firstName: String,
    lastName: String,
    isLoading: Boolean,
    error: String?,
    avatarPreviewBytes: ByteArray?,
    onFirstNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onAvatarSelected: (ByteArray, String) -> Unit,
    onComplete: () -> Unit,
    onSkip: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Shared with the pick handler along with the snackbar host state. That host is drawn at the
    // bottom of this column, not in the screen's Scaffold.
    val snackbarIsError = remember { mutableStateOf(false) }
    // Non-null only while an image is waiting to be cropped; it also serves as the dialog's open
    // flag.
    val cropImageUri = remember { mutableStateOf<Uri?>(null) }
    val imagePickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
        AvatarPickedHandler(
            context,
            setOf("image/jpeg", "image/png", "image/webp"),
            scope,
            snackbarIsError,
            snackbarHostState,
            cropImageUri
        )
    )
    // A picked image that passed the checks is cropped to the avatar circle first.
    cropImageUri.value?.let { uri ->
        AvatarCropDialog(uri, onDismiss = { cropImageUri.value = null }) { bytes, mimeType ->
            applyAvatarCrop(bytes, mimeType, cropImageUri, onAvatarSelected)
        }
    }
    // Decoding is remembered per byte array, so it reruns only when new bytes arrive. Bytes that
    // BitmapFactory cannot decode give null, and the camera icon stays.
    val preview = remember(avatarPreviewBytes) {
        avatarPreviewBytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
    }

    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The whole 96 dp circle is the tap target, and it is disabled while registration is
        // loading.
        Box(
            modifier = Modifier
                .size(96.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .clickable(enabled = !isLoading) { launchAvatarPicker(imagePickerLauncher) },
            contentAlignment = Alignment.Center
        ) {
            if (preview != null) {
                Image(
                    bitmap = preview,
                    contentDescription = stringResource(R.string.change_photo),
                    modifier = Modifier.size(96.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                Icon(Icons.Default.AddAPhoto, contentDescription = stringResource(R.string.change_photo))
            }
        }
        Spacer(Modifier.height(16.dp))
        // Edits longer than 50 characters are dropped whole by limitFirstName, so the field keeps
        // its previous text.
        OutlinedTextField(
            value = firstName,
            onValueChange = { limitFirstName(onFirstNameChange, it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.label_first_name)) },
            placeholder = { Text(stringResource(R.string.placeholder_first_name)) },
            singleLine = true
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = lastName,
            onValueChange = onLastNameChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.label_last_name_optional)) },
            placeholder = { Text(stringResource(R.string.placeholder_last_name)) },
            singleLine = true
        )
        error?.let {
            Spacer(Modifier.height(8.dp))
            Text(text = it, color = ErrorRed, fontSize = 13.sp)
        }
        Spacer(Modifier.height(24.dp))
        // Complete needs a first name that is not only spaces; Skip below does not. When both
        // names are blank, the parent falls back to the identity for the name.
        Button(
            onClick = onComplete,
            enabled = firstName.isNotBlank() && !isLoading,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            // The spinner replaces the label while the parent reports loading.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.btn_create_account), fontWeight = FontWeight.Bold)
            }
        }
        TextButton(onClick = onSkip, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.skip))
        }
        // Messages from the pick handler appear here, below the buttons.
        SnackbarHost(hostState = snackbarHostState)
    }
}

private fun launchAvatarPicker(imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>) {
    imagePickerLauncher.launch("image/*")
}

/**
 * Clearing cropImageUri removes AvatarCropDialog on the next recomposition. The bytes and MIME
 * type then go to the callback unchanged.
 */
private fun applyAvatarCrop(
    bytes: ByteArray,
    mimeType: String,
    cropImageUri: MutableState<Uri?>,
    onAvatarCropped: (ByteArray, String) -> Unit
) {
    cropImageUri.value = null
    onAvatarCropped(bytes, mimeType)
}

/**
 * Example: a 50-character value is accepted. A paste that brings the text to 52 characters is
 * ignored entirely rather than cut to 50.
 */
private fun limitFirstName(
    onFirstNameChange: (String) -> Unit,
    value: String
) {
    if (value.length <= 50) onFirstNameChange(value)
}
