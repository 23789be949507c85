/*
 * Decodes the image at a content URI into the bitmap state, working on the IO dispatcher. It reads
 * the bounds first, then decodes with a sample size so that large images come in smaller. Any
 * exception is swallowed.
 */
package com.lanlaro.app.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun loadAvatarCropBitmap(
    context: Context,
    imageUri: Uri,
    bitmapState: MutableState<Bitmap?>
) {
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            val maxDim = 2048
            // First pass reads only the image bounds to pick a sample size.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it, null, opts) }
            
            // Integer division sets the sample size. A 5000×3000 image gives 5000 / 2048 = 2, so
            // it decodes at 2500×1500. Sizes under 4096 give 0, and the max raises that to 1.
            val inSample = kotlin.math.max(1, kotlin.math.max(opts.outWidth, opts.outHeight) / maxDim)
            val finalOpts = BitmapFactory.Options().apply { inSampleSize = inSample }
            context.contentResolver.openInputStream(imageUri)?.use {
                // decodeStream may return null, and null is then written to the state.
                bitmapState.value = BitmapFactory.decodeStream(it, null, finalOpts)
            }
        } catch (_: Exception) {}
    }
}
