/*
 * Saves the export JSON as a file in the public Downloads folder, with a local-time stamp in its
 * name.
 */
package com.lanlaro.app.ui.screens

import android.os.Environment

import java.io.File

/** Write the encrypted keys JSON to the Downloads directory. */
internal suspend fun writeKeysFile(json: String) {
    // Locale.US keeps the stamp's digits ASCII whatever the device locale is.
    val sdf = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US)
    val ts = sdf.format(java.util.Date())
    val file = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "mars-keys-${ts}.mars-keys"
    )
    file.writeText(json)
}
