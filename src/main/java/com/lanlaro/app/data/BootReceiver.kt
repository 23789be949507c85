package com.lanlaro.app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.lanlaro.app.data.api.ApiClient

/**
 * Восстанавливает SSE fallback и его расписание после загрузки устройства
 * или обновления приложения.
 *
 * Охватывает стандартные BOOT_COMPLETED/LOCKED_BOOT_COMPLETED и QUICKBOOT-варианты (в т.ч. HTC).
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        // Any other action is ignored.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            "android.intent.action.QUICKBOOT_POWERON",
            "com.htc.intent.action.QUICKBOOT_POWERON",
            "android.intent.action.LOCKED_BOOT_COMPLETED",
            "android.intent.action.MY_PACKAGE_REPLACED" -> {
                try {
                    // Стартуем только если юзер уже залогинен.
                    if (!ApiClient.hasToken()) return
                    // Uses the application context so the services do not keep the receiver's
                    // short-lived context.
                    SseFallbackService.startIfNeeded(context.applicationContext)
                    SseFallbackService.schedule(context.applicationContext)
                } catch (e: Exception) {
                    // Failures are only logged, so a boot broadcast never crashes the process.
                    Log.w("BootReceiver", "Failed to restart after boot", e)
                }
            }
        }
    }
}
