package com.lanlaro.app.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.ai7talk.app.debug.R

/**
 * Keeps a live location share of [LiveLocationManager] in the foreground until its
 * `expires_at`; then the session is cleared and the service stops.
 */
class LiveLocationService : Service() {
    companion object {
        private const val CHANNEL_ID = "mars_live_location"
        private const val NOTIFICATION_ID = 2003

        fun stop(context: Context) {
            context.stopService(Intent(context, LiveLocationService::class.java))
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val expire = Runnable {
        LiveLocationManager.clearActive()
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val nm = getSystemService(NotificationManager::class.java)
        nm?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.live_location_share), NotificationManager.IMPORTANCE_LOW)
        )
        startForeground(
            NOTIFICATION_ID,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.live_location_share))
                .setOngoing(true)
                .build()
        )
        val expiresAt = intent?.getLongExtra("expires_at", 0L) ?: 0L
        handler.removeCallbacks(expire)
        handler.postDelayed(expire, (expiresAt - System.currentTimeMillis()).coerceAtLeast(0L))
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(expire)
        super.onDestroy()
    }
}
