/*
 * Clears both stores inside one try, so an Exception is logged as a warning instead of reaching
 * the caller.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import com.lanlaro.app.MarsApplication

/**
 * 清空 Room 所有表 + mars_cache_owner；失败只记日志。
 */
internal fun wipeRoomAndPrefs(appCtx: MarsApplication) {
    try {
        // A throw here also skips the prefs clear below.
        com.lanlaro.app.data.db.AppDatabase.getInstance(appCtx).clearAllTables()
        appCtx.getSharedPreferences("mars_cache_owner", Context.MODE_PRIVATE).edit().clear().apply()
    } catch (e: Exception) { android.util.Log.w("AuthViewModel", "delete Room wipe failed: ${e.message}") }
}
