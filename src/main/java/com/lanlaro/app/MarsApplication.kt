package com.lanlaro.app

import android.app.Application
import androidx.work.Configuration
import android.content.res.Resources
import android.os.SystemClock
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.CrashReporter
import com.lanlaro.app.data.MessageSyncHelper
import com.lanlaro.app.data.api.ApiClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okio.Path.Companion.toOkioPath

class MarsApplication : Application(), ImageLoaderFactory, Configuration.Provider {

    /** WorkManager starts on first use (no manifest merger adds its startup initializer here). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        val startupStart = SystemClock.elapsedRealtime()
        appContext = this

        // Notification prefs are best-effort; a failure here must not stop startup.
        try {
            val alreadyForeground = MessageSyncHelper.isAppInForeground
            MessageSyncHelper.hydrateNotifPrefs(this)
        } catch (e: Exception) {
        }

        // Install the crash handler, then flush reports left by a previous process.
        CrashReporter.install(this)
        CrashReporter.sendPending(this)

        ApiClient.tokenRestorer = SavedTokenRestorer(this)

        // Restores the saved token off the main thread.
        val importThread = Thread({
            val account = try {
                val appPrefs = getSharedPreferences("mars_talk", MODE_PRIVATE)
                val activeId = appPrefs.getString("active_user_id", null)
                // An explicit logout means no account is restored.
                val explicitLogout = appPrefs.getBoolean("explicit_logout", false)
                if (explicitLogout || activeId.isNullOrBlank()) null
                else AccountVault.getAccount(this@MarsApplication, activeId)
            } catch (e: Exception) {
                null
            }
            val triple: Triple<String, String?, String?>? = try {
                if (account != null && account.access_token.isNotBlank()) {
                    Triple(account.access_token, account.refresh_token, account.user_id)
                } else null
            } catch (e: Exception) {
                null
            }

            if (triple != null) {
                ApiClient.applyInitialToken(triple.first, triple.second, triple.third)
            }
        }, "mars-init").apply { start() }
        initThread = importThread
    }

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizePercent(0.25)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(File(cacheDir, "coil_cache").toOkioPath())
                    .maxSizePercent(0.0)
                    .maxSizeBytes(100L * 1024 * 1024)
                    .build()
            }
            .build()
    }

    /** The string [id] formatted with [args], or [fallback] when the resource is missing. */
    fun getStringOr(id: Int, fallback: String, vararg args: Any?): String =
        try { if (args.isEmpty()) getString(id) else getString(id, *args) } catch (_: Resources.NotFoundException) { fallback }

    companion object {
        lateinit var appContext: MarsApplication

        /** The app's string [id] formatted with [args]. */
        fun getString(id: Int, vararg args: Any?): String =
            if (args.isEmpty()) appContext.getString(id) else appContext.getString(id, *args)

        fun str(id: Int, vararg args: Any?): String = getString(id, *args)

        /** Like the instance form; [fallback] also before the app has started. */
        fun getStringOr(id: Int, fallback: String, vararg args: Any?): String =
            if (::appContext.isInitialized) appContext.getStringOr(id, fallback, *args) else fallback

        /**
         * IO scope for app-lifetime coroutines.
         * SupervisorJob so an uncaught exception in one child doesn't cancel
         * siblings. Lives as long as the process.
         */
        @JvmField
        val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Background thread started in onCreate that restores the saved token. */
        @Volatile
        @JvmField
        var initThread: Thread? = null
    }
}
