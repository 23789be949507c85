package com.lanlaro.app.ui.screens

import com.google.zxing.EncodeHintType

// Encodes [fullUrl] as a 320x320 QR bitmap in the given colours; returns null if encoding fails.
// Called on Dispatchers.Default by [loadQrBitmap].
internal suspend fun renderQrBitmap(fullUrl: String, accentArgb: Int, bgArgb: Int): android.graphics.Bitmap? {
    return try {
        val hints = mapOf(
            EncodeHintType.MARGIN to 2,
            EncodeHintType.ERROR_CORRECTION to com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.M
        )
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(fullUrl, com.google.zxing.BarcodeFormat.QR_CODE, 320, 320, hints)
        val w = matrix.width
        val h = matrix.height
        // The bitmap size comes from the matrix, not the requested 320.
        val pixels = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)
        for (x in 0 until w) {
            for (y in 0 until h) {
                // Set modules take the accent colour and clear ones the background; 320x320 means
                // 102,400 setPixel calls.
                pixels.setPixel(x, y, if (matrix.get(x, y)) accentArgb else bgArgb)
            }
        }
        pixels
    } catch (e: Exception) {
        null
    }
}
