package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * A file of the cache as a picker hands it over: a content URI of the app's FileProvider. The
 * provider keeps the first test's cache directory for good, so its paths are forgotten first.
 */
fun pickedFile(context: Context, file: File): Uri {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
