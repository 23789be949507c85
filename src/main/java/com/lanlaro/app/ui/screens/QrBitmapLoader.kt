package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext

// Renders the QR bitmap off the main thread and stores the result in [qrBitmap].
internal suspend fun loadQrBitmap(
    fullUrl: String, accentArgb: Int, bgArgb: Int,
    qrBitmap: MutableState<android.graphics.Bitmap?>,
) {
    // The result is assigned after rendering finishes; a null result replaces any earlier bitmap.
    qrBitmap.value = withContext(kotlinx.coroutines.Dispatchers.Default) {
        renderQrBitmap(fullUrl, accentArgb, bgArgb)
    }
}
