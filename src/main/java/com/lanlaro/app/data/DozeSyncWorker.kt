package com.lanlaro.app.data

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanlaro.app.data.api.ApiClient

/**
 * Worker для фоновой синхронизации в Doze Mode:
 * переподключает WebSocket при необходимости и запускает синхронизацию сообщений.
 */
class DozeSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        return try {
            // Without a token there is nothing to sync. Success avoids retries.
            if (!ApiClient.hasToken()) return Result.success()

            // Telemetry: record service state for diagnosing message loss
            val wsConnected = WebSocketManager.isConnected
            // A telemetry failure never blocks the sync below.
            try {
                CrashReporter.reportDiag(applicationContext, "doze_sync",
                    """{"wsConnected":$wsConnected,"fallback":${WebSocketManager.isFallbackMode}}""")
            } catch (_: Exception) {}

            // Проверить состояние WebSocket соединения
            if (!wsConnected) {
                // Reconnects only when disconnected, leaving a live socket untouched.
                WebSocketManager.forceReconnect()
            }

            // Запустить синхронизацию сообщений (Offline First)
            MessageSyncHelper.triggerSync(applicationContext)

            Result.success()
        } catch (e: Exception) {
            Log.w("DozeSyncWorker", "Sync failed", e)
            // Success is returned even on failure, so WorkManager never retries or backs off this
            // run.
            Result.success() // Не повторяем
        }
    }
}
