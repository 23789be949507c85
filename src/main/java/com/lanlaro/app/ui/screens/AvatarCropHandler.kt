/*
 * Writes cropped image bytes to a cached JPEG, shows it as the avatar and uploads it. An instance
 * is a function of bytes and path, so it can be passed directly as a crop-result callback.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import java.io.File

internal class AvatarCropHandler(
    private val context: Context,
    private val onUploadAvatar: (Uri, Function1<String?, Unit>) -> Unit,
    private val cropImageUri: MutableState<Uri?>,
    private val avatarUri: MutableState<Uri?>,
    private val isUploadingAvatar: MutableState<Boolean>,
    private val avatarUrl: MutableState<String?>
) : Function2<ByteArray, String, Unit> {
    override fun invoke(bytes: ByteArray, cachedPath: String) {
        cropImageUri.value = null
        // The millisecond timestamp gives each crop its own file name in the cache directory.
        val file = File(context.cacheDir, "cropped_avatar_${System.currentTimeMillis()}.jpg")
        file.writeBytes(bytes)
        val uri = Uri.fromFile(file)
        avatarUri.value = uri
        isUploadingAvatar.value = true
        // Whatever the callback receives, null included, is stored as the URL, and the uploading
        // flag is cleared.
        onUploadAvatar(uri) { imageUrl ->
            avatarUrl.value = imageUrl
            isUploadingAvatar.value = false
        }
    }
}
