package com.lanlaro.app.data

import android.content.Context
import android.util.Log
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Crash reports and diagnostic events. Each one is kept as a file under `files/crash_reports`
 * until [sendPending] has posted it to the server (`POST diagnostics`); at most
 * [MAX_PENDING] are kept, the oldest go first.
 */
object CrashReporter {
    private const val TAG = "CrashReporter"
    private const val DIR = "crash_reports"
    private const val MAX_PENDING = 50

    private val seq = AtomicInteger()

    /** Saves an uncaught exception before the previous handler ends the process. */
    fun install(context: Context) {
        val app = context.applicationContext ?: context
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                save(app, "crash", JSONObject()
                    .put("thread", thread.name)
                    .put("stack", Log.getStackTraceString(error)))
            } catch (_: Exception) {}
            previous?.uncaughtException(thread, error)
        }
    }

    /** Queues a diagnostic event; [json] is a JSON object's text. */
    fun reportDiag(context: Context, tag: String, json: String) {
        save(context, tag, try { JSONObject(json) } catch (_: Exception) { JSONObject().put("raw", json) })
    }

    /** Posts the saved reports in the background, oldest first; stops at the first failure. */
    fun sendPending(context: Context) {
        val files = File(context.filesDir, DIR).listFiles()?.sortedBy { it.name }.orEmpty()
        if (files.isEmpty()) return
        MarsApplication.appScope.launch {
            val client = ApiClient.rawTrustAllBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
            for (file in files) {
                try {
                    val request = Request.Builder()
                        .url(ApiClient.baseUrl + "diagnostics")
                        .post(file.readText().toRequestBody("application/json; charset=utf-8".toMediaType()))
                        .apply { ApiClient.getToken()?.let { header("Authorization", "Bearer $it") } }
                        .build()
                    val sent = client.newCall(request).execute().use { it.isSuccessful }
                    if (!sent) return@launch
                    file.delete()
                } catch (e: Exception) {
                    Log.w(TAG, "sending reports failed: ${e.message}")
                    return@launch
                }
            }
        }
    }

    @Synchronized
    private fun save(context: Context, tag: String, data: JSONObject) {
        val dir = File(context.filesDir, DIR).apply { mkdirs() }
        val report = JSONObject().put("tag", tag).put("at", System.currentTimeMillis()).put("data", data)
        File(dir, "%d-%05d.json".format(System.currentTimeMillis(), seq.incrementAndGet() % 100_000))
            .writeText(report.toString())
        val all = dir.listFiles()?.sortedBy { it.name }.orEmpty()
        all.take((all.size - MAX_PENDING).coerceAtLeast(0)).forEach { it.delete() }
    }
}
