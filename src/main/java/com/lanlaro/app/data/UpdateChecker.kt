/*
 * Asks the server for the newest Android version, trying settings/public and then app/version on
 * the same base URL. checkForUpdate returns UpdateInfo from the first endpoint that gives a
 * non-empty version, and a fixed download address fills in for a missing APK URL. It returns null
 * when neither endpoint does or any exception is caught. isNewerVersion compares the answer with
 * the installed versionName.
 */
package com.lanlaro.app.data

import android.util.Log
import com.lanlaro.app.data.api.ApiClient
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class UpdateChecker {

    data class UpdateInfo(
        val latestVersion: String,
        val apkUrl: String,
        val isUpdateAvailable: Boolean
    )

    suspend fun checkForUpdate(): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val baseUrl = ApiClient.getBaseUrl().removeSuffix("/")
            // A new client is built per call, and the 10 second connect and read limits bound how
            // long a dead server can stall the check.
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()

            // Primary: <base>/settings/public
            val primary = client.newCall(
                Request.Builder().url("$baseUrl/settings/public").get().build()
            ).execute()
            // An unsuccessful response is closed here because its body is never read, while
            // body.string() releases a successful one.
            if (!primary.isSuccessful) primary.close()
            if (primary.isSuccessful) {
                val bodyStr = primary.body?.string()
                if (bodyStr != null) {
                    val json = JSONObject(bodyStr)
                    // The primary endpoint also needs ok set to true; otherwise control drops
                    // through to the fallback request.
                    if (json.optBoolean("ok", false)) {
                        val data = json.optJSONObject("data")
                        val latestVersion = data?.optString("android_latest_version", "") ?: ""
                        val apkUrl = data?.optString("android_apk_url", "") ?: ""
                        if (latestVersion.isNotEmpty()) {
                            val isUpdate = latestVersion.isNewerVersion()
                            return@withContext UpdateInfo(latestVersion, apkUrl.ifEmpty { "https://updates.example/downloads/app-latest.apk" }, isUpdate)
                        }
                    }
                }
            }

            // Fallback: <base>/app/version
            val fallback = client.newCall(
                Request.Builder().url("$baseUrl/app/version").get().build()
            ).execute()
            if (!fallback.isSuccessful) fallback.close()
            if (fallback.isSuccessful) {
                val bodyStr = fallback.body?.string()
                if (bodyStr != null) {
                    val json = JSONObject(bodyStr)
                    // Unlike the primary path, no ok flag is checked here, only a non-empty
                    // data.version.
                    val data = json.optJSONObject("data")
                    val latestVersion = data?.optString("version", "") ?: ""
                    val apkUrl = data?.optString("apk_url", "") ?: ""
                    if (latestVersion.isNotEmpty()) {
                        val isUpdate = latestVersion.isNewerVersion()
                        return@withContext UpdateInfo(latestVersion, apkUrl.ifEmpty { "https://updates.example/downloads/app-latest.apk" }, isUpdate)
                    }
                }
            }

            Log.w("UpdateChecker", "checkForUpdate: no version info from server")
        } catch (e: Exception) {
            Log.w("UpdateChecker", "checkForUpdate: failed: ${e.javaClass.simpleName}: ${e.message}")
        }
        null
    }
}

/** Whether this dotted version is above the installed one, part by part ("1.10" > "1.9"). */
internal fun String.isNewerVersion(): Boolean {
    val app = com.lanlaro.app.MarsApplication.appContext
    val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "0"
    // Each dotted part keeps its leading digits, and anything else counts as 0, so "1.2.3-beta"
    // gives [1, 2, 3] and "rc1" gives [0].
    fun parts(v: String) = v.split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
    val mine = parts(installed)
    val theirs = parts(this)
    // Missing parts count as 0, so "1.2" against installed "1.2.0" returns false, while "1.10"
    // against "1.9" is decided by the second part, 10 > 9.
    for (i in 0 until maxOf(mine.size, theirs.size)) {
        val a = theirs.getOrElse(i) { 0 }
        val b = mine.getOrElse(i) { 0 }
        if (a != b) return a > b
    }
    return false
}
