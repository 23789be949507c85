/*
 * Wipes each local store in turn with no error handling, so an exception at any step skips every
 * step after it.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.PushTokenManager
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.repository.ChatRepository

/**
 * 清本机全部持久状态：Room 全表、各账户级 SharedPreferences、解密缓存、
 * WebSocket 的 lastSeenMsgId 以及推送 device_id。
 */
internal suspend fun clearAllLocalStateData(ctx: MarsApplication) {
    // Room's clearAllTables throws when called on the main thread, so callers must run this on a
    // background dispatcher.
    AppDatabase.getInstance(ctx).clearAllTables()
    // Each apply() changes the in-memory prefs at once and writes the file in the background.
    ctx.getSharedPreferences("mars_cache_owner", Context.MODE_PRIVATE).edit().clear().apply()
    ChatRepository.clearDecryptCache()
    // 用户资料缓存
    ctx.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE).edit().clear().apply()
    // 同步游标
    ctx.getSharedPreferences("mars_sync", Context.MODE_PRIVATE).edit().clear().apply()
    // 头像新鲜度记录
    ctx.getSharedPreferences("mars_avatar_freshness", Context.MODE_PRIVATE).edit().clear().apply()
    WebSocketManager.clearLastSeenMsgId()
    // 推送 device_id
    PushTokenManager.getPrefs(ctx).edit().remove("device_id").apply()
    // 离线发送队列
    ctx.getSharedPreferences("mars_offline_queue", Context.MODE_PRIVATE).edit().clear().apply()
}
