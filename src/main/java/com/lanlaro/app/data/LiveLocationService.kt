/*
 * Runs a foreground service that, on every start, reschedules an expiry timer from the intent's
 * expires_at and registers GPS and network location updates again. Each fix writes its coordinates
 * to the shared message through ChatRepository on an IO scope. When the timer fires, the service
 * clears the active session and stops itself. onDestroy removes the timer, the location listener
 * and the scope's coroutines.
 */
package com.lanlaro.app.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.updateMessageLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps a live location share of [LiveLocationManager] in the foreground until its
 * `expires_at`, moving the shared message (`message_id`) to each new location fix; then the
 * session is cleared and the service stops.
 */
class LiveLocationService : Service() {
    companion object {
        private const val CHANNEL_ID = "mars_live_location"
        private const val NOTIFICATION_ID = 2003

        fun stop(context: Context) {
            context.stopService(Intent(context, LiveLocationService::class.java))
        }
    }

    /**
     * This handler uses the main looper, so expire runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val expire = Runnable {
        LiveLocationManager.clearActive()
        stopSelf()
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var messageId: String? = null
    /**
     * A fix that arrives while no message id is set is dropped. Each fix launches its own
     * coroutine, and the SupervisorJob keeps one failed update from cancelling the others.
     */
    private val updates = LocationListener { location: Location ->
        val id = messageId ?: return@LocationListener
        scope.launch { ChatRepository().updateMessageLocation(id, location.latitude, location.longitude) }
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
        // A missing intent or extra gives 0, so the delay is coerced to 0 and the share expires at
        // once. For example, an expires_at 60 000 ms ahead posts expire 60 s later.
        val expiresAt = intent?.getLongExtra("expires_at", 0L) ?: 0L
        // Clearing the pending expire first makes a repeated start replace the old deadline
        // instead of adding a second one.
        handler.removeCallbacks(expire)
        handler.postDelayed(expire, (expiresAt - System.currentTimeMillis()).coerceAtLeast(0L))
        messageId = intent?.getStringExtra("message_id")
        val locationManager = getSystemService(LocationManager::class.java)
        try {
            // This clears the registration from an earlier start before registering with the
            // providers that are enabled now.
            locationManager?.removeUpdates(updates)
            for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                if (locationManager?.isProviderEnabled(provider) == true) {
                    // A fix is delivered at most every 30 s and only after 10 m of movement. A
                    // provider that is off at this moment is not picked up later unless the
                    // service is started again.
                    locationManager.requestLocationUpdates(provider, 30_000L, 10f, updates, Looper.getMainLooper())
                }
            }
        } catch (_: SecurityException) {
            // Without the location permission the share keeps the place it was sent with.
        }
        // If the process is killed, the system does not recreate the service, so the share is not
        // resumed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(expire)
        getSystemService(LocationManager::class.java)?.removeUpdates(updates)
        scope.cancel()
        super.onDestroy()
    }
}
