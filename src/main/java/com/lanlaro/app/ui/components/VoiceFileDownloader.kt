/*
 * Downloads a voice attachment on the IO dispatcher and caches it in cacheDir under a name built
 * from its file id, so later calls return the cached copy without a request; a failed response or
 * any exception gives null.
 */
package com.lanlaro.app.ui.components

import android.content.Context
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.FileAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.util.regex.Pattern

suspend fun downloadVoiceFile(context: Context, audioUrl: String, attachment: FileAttachment): File? = withContext(Dispatchers.IO) {
    try {
        // Characters other than letters, digits, "_", "." and "-" become "_", so "a/b c" gives
        // "a_b_c" and the name stays a single entry inside cacheDir.
        val safeId = Pattern.compile("[^A-Za-z0-9_.-]").matcher(attachment.fileId).replaceAll("_")
        val suffix = "voice_$safeId"
        val cached = File(context.cacheDir, suffix)
        if (cached.exists() && cached.length() > 0) {
            return@withContext cached
        }
        val req = Request.Builder()
            .url(audioUrl)
            .apply { if (audioUrl.startsWith(ApiClient.baseUrl.removeSuffix("api/v1/"))) ApiClient.getToken()?.let { addHeader("Authorization", "Bearer $it") } }
            .build()
        val voiceClient = ApiClient.rawTrustAllBuilder().build()
        val resp = voiceClient.newCall(req).execute()
        resp.use {
            if (!resp.isSuccessful) return@withContext null
            val body = resp.body ?: return@withContext null
            // Download into a temporary .part file, then move it over the cached file
            val tmp = File(context.cacheDir, "$suffix.part")
            tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
            // An empty download is discarded so it never becomes a cache entry.
            if (tmp.length() <= 0L) {
                tmp.delete()
                return@withContext null
            }
            if (cached.exists()) cached.delete()
            tmp.renameTo(cached)
        }
        cached
    } catch (e: Exception) {
        null
    }
}
