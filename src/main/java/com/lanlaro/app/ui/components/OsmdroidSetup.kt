/*
 * Takes one of two paths, depending on whether the base path saved in the "osmdroid" preferences
 * still exists on disk. If it does, every setting is copied from preferences into osmdroid's
 * shared Configuration, and each falls back to the current value when its key is missing.
 * Otherwise a usable base and cache directory is chosen, and the whole configuration is written
 * back so that a later call takes the first path. After either path, the tile cache limits are
 * lowered if they exceed what the disk can hold, and a fixed user agent is set last.
 */
package com.lanlaro.app.ui.components

import android.content.Context
import java.io.File
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.util.StorageUtils

/**
 * Loads the osmdroid configuration from the "osmdroid" preferences, or stores the current
 * settings there when no usable base path is saved yet. Then limits the tile cache to the
 * available space and sets the app's user agent.
 */
fun configureOsmdroid(context: Context) {
    // Configuration.getInstance() returns osmdroid's process-wide instance, so everything set here
    // is shared by every map view in the process.
    val config = Configuration.getInstance()
    val prefs  = context.getSharedPreferences("osmdroid", Context.MODE_PRIVATE)

    // Read with a null default, so a missing key sends control to the else branch just as a path
    // that no longer exists does.
    val savedBasePath = prefs.getString("osmdroid.basePath", null)
    val additionalHeaders = config.additionalHttpRequestProperties

    if (savedBasePath != null && java.io.File(savedBasePath).exists()) {
        with(prefs) {
            // The getString defaults apply only when a key is missing; for the base path that
            // cannot happen here, because savedBasePath was non-null.
            config.osmdroidBasePath   = java.io.File(getString("osmdroid.basePath",   config.getOsmdroidBasePath(context).absolutePath))
            config.osmdroidTileCache  = java.io.File(getString("osmdroid.cachePath",  config.getOsmdroidTileCache(context).absolutePath))
            config.isDebugMode        = getBoolean("osmdroid.DebugMode",      config.isDebugMode)
            config.isDebugTileProviders = getBoolean("osmdroid.DebugTileProvider", config.isDebugTileProviders)
            config.isDebugMapTileDownloader = getBoolean("osmdroid.DebugDownloading", config.isDebugMapTileDownloader)
            config.isDebugMapView     = getBoolean("osmdroid.DebugMapView",   config.isDebugMapView)
            config.isMapViewHardwareAccelerated = getBoolean("osmdroid.HardwareAcceleration", config.isMapViewHardwareAccelerated)
            // Falls back to the package name when nothing is stored; the configuration's user
            // agent is set again at the end of the function.
            config.userAgentValue     = getString("osmdroid.userAgentValue", context.packageName)
            // Headers are rebuilt rather than merged: the map is cleared, then filled from every
            // preference key that carries the header prefix. If the map is null, stored headers
            // are ignored.
            if (additionalHeaders != null) {
                additionalHeaders.clear()
                for (key in all.keys) {
                    if (key != null && key.startsWith("osmdroid.additionalHttpRequestProperty.")) {
                        // 39 is the length of the prefix
                        // "osmdroid.additionalHttpRequestProperty.", so the key
                        // "osmdroid.additionalHttpRequestProperty.Referer" yields the header name
                        // "Referer".
                        val headerKey = key.substring(39)
                        additionalHeaders[headerKey] = getString(key, null)
                    }
                }
            }
            config.gpsWaitTime        = getLong("osmdroid.gpsWaitTime",    config.gpsWaitTime)
            // Preferences hold these values as ints while osmdroid keeps shorts. toShort keeps
            // only the low 16 bits, so a stored 70000 would become 4464.
            config.tileDownloadThreads     = getInt("osmdroid.tileDownloadThreads",      config.tileDownloadThreads.toInt()).toShort()
            config.tileFileSystemThreads   = getInt("osmdroid.tileFileSystemThreads",    config.tileFileSystemThreads.toInt()).toShort()
            config.tileDownloadMaxQueueSize   = getInt("osmdroid.tileDownloadMaxQueueSize",    config.tileDownloadMaxQueueSize.toInt()).toShort()
            config.tileFileSystemMaxQueueSize = getInt("osmdroid.tileFileSystemMaxQueueSize",  config.tileFileSystemMaxQueueSize.toInt()).toShort()
            // Negative extended durations are stored as 0
            var duration = getLong("osmdroid.ExpirationExtendedDuration", config.expirationExtendedDuration)
            if (duration < 0) duration = 0L
            config.expirationExtendedDuration = duration
            config.isMapViewRecyclerFriendly    = getBoolean("osmdroid.mapViewRecycler",             config.isMapViewRecyclerFriendly)
            config.animationSpeedDefault         = getInt("osmdroid.ZoomSpeedDefault",          config.animationSpeedDefault)
            config.animationSpeedShort           = getInt("osmdroid.animationSpeedShort",            config.animationSpeedShort)
            config.cacheMapTileOvershoot         = getInt("osmdroid.cacheTileOvershoot",             config.cacheMapTileOvershoot.toInt()).toShort()
            config.isMapTileDownloaderFollowRedirects = getBoolean("osmdroid.TileDownloaderFollowRedirects", config.isMapTileDownloaderFollowRedirects)
            // Unlike its neighbours, this falls back to false rather than to the current
            // configuration value when the key is missing.
            config.isEnforceTileSystemBounds     = getBoolean("osmdroid.enforceTileSystemBounds",  false)
            // The override is touched only when its key exists. A stored -1 clears it to null, and
            // any other value, such as 86400000, becomes the override. Without the key, the
            // current override stays as it is.
            if (contains("osmdroid.ExpirationOverride")) {
                val expOverride = getLong("osmdroid.ExpirationOverride", -1L)
                config.expirationOverrideDuration = if (expOverride == -1L) null else expOverride
            }
        }
    } else {
        // Starts from osmdroid's default directories. If the default base is missing or not
        // writable, both move into the app's private files directory, as files/osmdroid with tiles
        // under files/osmdroid/tiles.
        var basePath  = config.getOsmdroidBasePath(context)
        var cachePath = config.getOsmdroidTileCache(context)
        if (!basePath.exists() || !StorageUtils.isWritable(basePath)) {
            basePath  = java.io.File(context.filesDir, "osmdroid")
            // Only the tiles folder is created explicitly, and mkdirs creates the osmdroid parent
            // along with it. When the default base is kept, the default cache path is used as it
            // is.
            cachePath = java.io.File(basePath, "tiles").also { it.mkdirs() }
        }
        // The two paths are saved first on their own; the editor below writes them again together
        // with every other setting.
        prefs.edit().apply {
            putString("osmdroid.basePath", basePath.absolutePath)
            putString("osmdroid.cachePath", cachePath.absolutePath)
            apply()
        }
        config.osmdroidBasePath  = basePath
        config.osmdroidTileCache = cachePath
        config.userAgentValue = context.packageName
        // Persist all current settings
        with(prefs.edit()) {
            putString("osmdroid.basePath",                     config.getOsmdroidBasePath(null).absolutePath)
            putString("osmdroid.cachePath",                    config.getOsmdroidTileCache(null).absolutePath)
            putBoolean("osmdroid.DebugMode",                   config.isDebugMode)
            putBoolean("osmdroid.DebugDownloading",            config.isDebugMapTileDownloader)
            putBoolean("osmdroid.DebugMapView",                config.isDebugMapView)
            putBoolean("osmdroid.DebugTileProvider",           config.isDebugTileProviders)
            putBoolean("osmdroid.HardwareAcceleration",        config.isMapViewHardwareAccelerated)
            putBoolean("osmdroid.TileDownloaderFollowRedirects", config.isMapTileDownloaderFollowRedirects)
            putString("osmdroid.userAgentValue",              config.userAgentValue)
            // Header keys from earlier runs are removed before the current headers are added, so a
            // header no longer in the configuration does not come back on the next load. A key
            // that is removed and then put again in this same editor ends up with the new value.
            for (existingKey in prefs.all.keys) {
                if (existingKey.startsWith("osmdroid.additionalHttpRequestProperty.")) {
                    remove(existingKey)
                }
            }
            for ((k, v) in additionalHeaders) {
                putString("osmdroid.additionalHttpRequestProperty.$k", v)
            }
            putLong("osmdroid.gpsWaitTime",                   config.gpsWaitTime)
            putInt("osmdroid.cacheMapTileCount",                 config.cacheMapTileCount.toInt())
            putInt("osmdroid.tileDownloadThreads",            config.tileDownloadThreads.toInt())
            putInt("osmdroid.tileFileSystemThreads",          config.tileFileSystemThreads.toInt())
            putInt("osmdroid.tileDownloadMaxQueueSize",         config.tileDownloadMaxQueueSize.toInt())
            putInt("osmdroid.tileFileSystemMaxQueueSize",       config.tileFileSystemMaxQueueSize.toInt())
            // The extended duration is written as it is; negative values are clamped to zero only
            // when loading.
            putLong("osmdroid.ExpirationExtendedDuration",    config.expirationExtendedDuration)
            // Nothing is written when there is no override, and a later load reads an override
            // only if this key exists.
            val expOverride = config.expirationOverrideDuration
            if (expOverride != null) {
                putLong("osmdroid.ExpirationOverride", expOverride)
            }
            putInt("osmdroid.ZoomSpeedDefault",          config.animationSpeedDefault)
            putInt("osmdroid.animationSpeedShort",            config.animationSpeedShort)
            putBoolean("osmdroid.mapViewRecycler",             config.isMapViewRecyclerFriendly)
            putInt("osmdroid.cacheTileOvershoot",             config.cacheMapTileOvershoot.toInt())
            putBoolean("osmdroid.enforceTileSystemBounds",   config.isEnforceTileSystemBounds)
            apply()
        }
    }

    // Runs after either branch, so it sees the cache path that was just loaded or chosen. The
    // limit is the free space on the cache's volume plus the current size of cache.db, since that
    // file's bytes could be reused.
    val cacheDir = config.getOsmdroidTileCache(null)
    val cacheDb  = File(cacheDir.absolutePath + File.separator + "cache.db")
    val cacheDbLength = if (cacheDb.exists()) cacheDb.length() else 0L
    val maxCacheSize  = cacheDir.freeSpace + cacheDbLength
    // The limits are only ever lowered here, never raised. For example, 800 MB free plus a 200 MB
    // cache.db gives 1000 MB, so a configured maximum above that becomes 950 MB, with trimming at
    // 900 MB.
    if (config.tileFileSystemCacheMaxBytes > maxCacheSize) {
        config.tileFileSystemCacheMaxBytes = (maxCacheSize.toDouble() * 0.95).toLong()
        config.tileFileSystemCacheTrimBytes = (maxCacheSize.toDouble() * 0.9).toLong()
    }

    // Set last, so this fixed string is the user agent in effect after either branch, replacing
    // the stored or package-name value.
    Configuration.getInstance().userAgentValue = "LanlaRo/0.1.0"
}
