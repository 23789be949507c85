/*
 * Keeps an ongoing call notification in the foreground while a call runs. start() passes the call
 * type, callee name and call id as extras, and onStartCommand remembers the latest non-null id.
 * Only the first command builds the notification and calls startForeground, and each step has its
 * own fallback so that one failure does not skip the rest. The notification's end action sends
 * ACTION_STOP_SERVICE back to this service, which asks the REST API to hang up, marks the call
 * ended in CallEndedSignal and stops itself. All notification text comes from the language saved
 * in the app's preferences.
 */
package com.lanlaro.app.data

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.ai7talk.app.debug.R
import com.lanlaro.app.MainActivity
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallEndRequest
import kotlinx.coroutines.launch
import java.util.Locale

class CallForegroundService : Service() {

    companion object {
        private const val CHANNEL_ID = "mars_call_channel"
        /**
         * The typed and untyped startForeground calls both use this one id, so either path posts
         * the same notification.
         */
        private const val NOTIFICATION_ID = 2002

        // Actions
        const val ACTION_STOP_SERVICE = "com.lanlaro.app.STOP_CALL_SERVICE"

        /** Puts the call in the foreground (or updates it) with the extras onStartCommand reads. */
        fun start(context: Context, callType: String, calleeName: String, callId: String?) {
            // The id may be null. onStartCommand then keeps the id it already holds instead of
            // clearing it.
            val intent = Intent(context, CallForegroundService::class.java).apply {
                putExtra("call_type", callType)
                putExtra("callee_name", calleeName)
                putExtra("call_id", callId)
            }
            // Android requires a service started this way to call startForeground soon after, or
            // the system stops it. The first onStartCommand makes that call.
            context.startForegroundService(intent)
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, CallForegroundService::class.java))
        }
    }

    /**
     * Becomes true only after startForeground returns. Later commands skip building the
     * notification, so a different type or name passed to a later start() does not change what is
     * shown.
     */
    private var foregroundStarted = false
    /**
     * Survives across commands and is replaced only by a non-null id. It fills the stop intent's
     * extra and is the fallback id when a stop intent carries none.
     */
    private var currentCallId: String? = null

    /**
     * Reads "language" from mars_talk_prefs, defaulting to "ru". If it differs from the first
     * locale of the current configuration, it returns a context built with that locale. For
     * example, a saved "en" on a Russian device gives English strings. A matching language or any
     * exception returns the service itself.
     */
    private fun localizedContext(): Context {
        return try {
            val prefs = getSharedPreferences("mars_talk_prefs", Context.MODE_PRIVATE)
            val lang = prefs.getString("language", "ru") ?: "ru"
            val currentLang = resources.configuration.locales[0]?.language
            if (lang != currentLang) {
                val config = Configuration(resources.configuration)
                config.setLocale(Locale(lang))
                createConfigurationContext(config)
            } else this
        } catch (_: Exception) { this }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // createNotificationChannel может упасть — ловим, чтобы сервис всё равно стартовал.
        try {
            createNotificationChannel()
        } catch (e: Exception) {
            Log.w("CallForegroundService", "createNotificationChannel failed (non-fatal)", e)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart with a null intent falls back to a voice call with an empty name.
        val callType = intent?.getStringExtra("call_type") ?: "voice"
        val calleeName = intent?.getStringExtra("callee_name") ?: ""
        val newCallId = intent?.getStringExtra("call_id")
        if (newCallId != null) currentCallId = newCallId

        if (!foregroundStarted) {
            // Защищаем и создание канала, и уведомление, и startForeground:
            // любая ошибка здесь не должна вылететь из onStartCommand до startForeground.
            try {
                createNotificationChannel()
            } catch (e: Exception) {
                Log.w("CallForegroundService", "createNotificationChannel failed (non-fatal)", e)
            }
            // If building the notification fails, a minimal one is used, so startForeground still
            // has a notification to show.
            val notification = try {
                buildNotification(callType, calleeName)
            } catch (e: Exception) {
                Log.w("CallForegroundService", "buildNotification failed, using minimal fallback", e)
                createMinimalNotification()
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Only "screen_share" adds the media projection type to the microphone type.
                    // "voice", "video" and any other value request the microphone type alone.
                    val serviceType = if (callType == "screen_share") {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                    } else {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                    }
                    try {
                        startForeground(NOTIFICATION_ID, notification, serviceType)
                    } catch (e: Exception) {
                        // Typed-вызов не удался — fallback на untyped.
                        Log.w("CallForegroundService", "Typed startForeground failed, falling back to untyped", e)
                        // This is still inside the outer try. If it throws as well,
                        // foregroundStarted stays false and the next command tries again.
                        startForeground(NOTIFICATION_ID, notification)
                    }
                } else {
                    startForeground(NOTIFICATION_ID, notification)
                }
                foregroundStarted = true
            } catch (e: Exception) {
                // startForeground сам упал — логируем и продолжаем.
                Log.e("CallForegroundService", "startForeground ultimately failed — contract not satisfiable", e)
            }
        }

        // Обработка STOP через уведомление.
        // Также отправляем call-end через REST API.
        if (intent?.action == ACTION_STOP_SERVICE) {
            // The stop intent carries the id captured when the notification was built. If that was
            // null, the id remembered by the service is used.
            val endCallId = intent.getStringExtra("call_id") ?: currentCallId
            if (!endCallId.isNullOrBlank()) {
                // The call runs on the application scope so it can outlive stopSelf below. Network
                // errors are ignored.
                MarsApplication.appScope.launch {
                    try { ApiClient.chatApi.endCall(endCallId, CallEndRequest("hangup")) } catch (_: Exception) {}
                }
                // The call is marked ended at once, without waiting for the REST request.
                CallEndedSignal.markEnded(endCallId)
            }
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }

        // START_NOT_STICKY: не перезапускаем сервис автоматически после гибели процесса.
        return START_NOT_STICKY
    }

    private fun createNotificationChannel() {
        val ctx = localizedContext()
        // The same channel id may be created both from onCreate and from the first command.
        // Android treats a repeat as an update of the existing channel.
        val channel = NotificationChannel(
            CHANNEL_ID,
            ctx.getString(R.string.call_channel_name),
            NotificationManager.IMPORTANCE_LOW  // LOW — без звука
        ).apply {
            description = ctx.getString(R.string.call_channel_description)
            setShowBadge(false)
        }
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(channel)
    }

    private fun buildNotification(callType: String, calleeName: String): Notification {
        val ctx = localizedContext()

        // Intent для возврата к приложению (tap на уведомление)
        val openAppIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request codes 0 and 1 keep the two PendingIntents apart. FLAG_UPDATE_CURRENT replaces
        // the stop intent's extras, so it always carries the call id current at build time.
        val pendingOpenApp = PendingIntent.getActivity(
            this, 0, openAppIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Intent для завершения звонка из уведомления
        val stopIntent = Intent(this, CallForegroundService::class.java).apply {
            action = ACTION_STOP_SERVICE
            putExtra("call_id", currentCallId)
        }
        val pendingStop = PendingIntent.getService(
            this, 1, stopIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Only the exact value "video" gets the video label. Every other type, including
        // screen_share, is shown as a voice call.
        val typeLabel = if (callType == "video") {
            ctx.getString(R.string.call_notification_video)
        } else {
            ctx.getString(R.string.call_notification_voice)
        }

        val title = typeLabel
        // A blank name switches the text to the tap-to-return hint.
        val text = if (calleeName.isNotBlank()) {
            ctx.getString(R.string.call_notification_ongoing, calleeName)
        } else {
            ctx.getString(R.string.call_notification_tap_to_return)
        }

        // Below API 31 this compat builder is what gets returned.
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .setContentIntent(pendingOpenApp)
            .addAction(NotificationCompat.Action.Builder(null, ctx.getString(R.string.voice_call_end), pendingStop).build())
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_LOW)

        // Notification.CallStyle доступен с API 31 — там собираем нативное уведомление.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // When callee_name was not passed, the call type label is used as the Person name.
            val callStyle = android.app.Notification.CallStyle.forOngoingCall(
                android.app.Person.Builder().setName(calleeName.ifBlank { title }).build(),
                pendingStop
            )
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            // On API 31 and above a platform builder repeats the same fields and adds
            // CallStyle.forOngoingCall, with the end-call PendingIntent as its hang-up action. Its
            // result is returned instead of the compat builder's.
            val nativeBuilder = android.app.Notification.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setContentIntent(pendingOpenApp)
                .addAction(
                    android.app.Notification.Action.Builder(null, ctx.getString(R.string.voice_call_end), pendingStop).build()
                )
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setStyle(callStyle)
            return nativeBuilder.build()
        }

        return builder.build()
    }

    /**
     * Минимальное уведомление на случай, если buildNotification упал:
     * только иконка, заголовок "Ai7 Talk" и ongoing — без style, actions и PendingIntent.
     */
    private fun createMinimalNotification(): Notification {
        // It uses the same channel as the full notification, so it depends on the channel having
        // been created earlier in onStartCommand.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Ai7 Talk")
            .setOngoing(true)  // foreground service-уведомления всегда ongoing
            .build()
    }
}
