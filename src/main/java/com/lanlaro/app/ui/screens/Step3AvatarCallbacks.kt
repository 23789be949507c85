package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

private fun launchAvatarPicker(imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>) {
    imagePickerLauncher.launch("image/*")
}

private fun applyAvatarCrop(
    bytes: ByteArray,
    mimeType: String,
    cropImageUri: MutableState<Uri?>,
    onAvatarCropped: (ByteArray, String) -> Unit
) {
    // The crop source is cleared first, which closes the crop step before the result is handed on.
    cropImageUri.value = null
    onAvatarCropped(bytes, mimeType)
}

private fun limitFirstName(
    onFirstNameChange: (String) -> Unit,
    value: String
) {
    // Edits longer than 50 characters are dropped, so the field keeps its last accepted value.
    if (value.length <= 50) onFirstNameChange(value)
}
