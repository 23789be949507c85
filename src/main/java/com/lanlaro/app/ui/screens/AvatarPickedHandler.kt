/*
 * Checks an image chosen in a picker before handing it on to cropping. The checks run in a fixed
 * order: MIME type, then file size, then pixel dimensions. The first check that fails sets
 * snackbarIsError, launches the matching snackbar in coroutineScopeSnackbar and returns, so the
 * later checks never run. Only a Uri that passes all three checks is written to cropImageUri.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

internal class AvatarPickedHandler(
    private val context: Context,
    private val allowedMimeTypes: Set<String>,
    private val coroutineScopeSnackbar: kotlinx.coroutines.CoroutineScope,
    private val snackbarIsError: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val cropImageUri: MutableState<Uri?>
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // A null Uri, as when nothing was picked, leaves every state untouched.
        if (uri == null) return
        // Format check via MIME type
        val mime = context.contentResolver.getType(uri)
        // getType can return null, and a null type is rejected just like a type missing from
        // allowedMimeTypes.
        if (mime == null || mime !in allowedMimeTypes) {
            snackbarIsError.value = true
            coroutineScopeSnackbar.launch { avatarFormatErrorSnackbar(snackbarHostState, context) }
            return
        }
        // Size check (5 MB max)
        val maxBytes = 5 * 1024 * 1024L
        // Size is -1 when the descriptor can't be opened, opening throws, or the length is
        // unknown; -1 never exceeds the 5,242,880-byte limit, so an unknown size passes.
        val fileSize = try {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                it.length
            } ?: -1L
        } catch (e: Exception) { -1L }
        if (fileSize > maxBytes) {
            snackbarIsError.value = true
            coroutineScopeSnackbar.launch { avatarSizeErrorSnackbar(snackbarHostState, context) }
            return
        }
        // Dimensions check (min 100x100) — best effort
        val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(uri)?.use { stream ->
                android.graphics.BitmapFactory.decodeStream(stream, null, bounds)
            }
        } catch (e: Exception) {}
        // The > 0 guard skips this check when decoding gave no size; e.g. 80x300 is rejected and
        // 100x100 passes.
        if (bounds.outWidth > 0 && bounds.outHeight > 0 &&
            (bounds.outWidth < 100 || bounds.outHeight < 100)
        ) {
            snackbarIsError.value = true
            coroutineScopeSnackbar.launch { avatarDimensionsErrorSnackbar(snackbarHostState, context) }
            return
        }
        // All checks passed — open crop screen
        cropImageUri.value = uri
    }
}
