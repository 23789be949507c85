/*
 * Keeps shared app state in step with foreground changes: onStart marks the app as in the
 * foreground, restores the saved screen protection, clears notifications and unread counts, starts
 * the heartbeat and may set the lock. onStop clears the flag, stops the heartbeat and records the
 * time the app went to the background.
 */
package com.lanlaro.app

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanlaro.app.data.MessageSyncHelper
import com.lanlaro.app.util.PresenceHeartbeat

class AppForegroundObserver(
    private val activity: MainActivity,
    private val privacyPrefs: SharedPreferences
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        MessageSyncHelper.isAppInForeground = true
        // Undoes the protection that onStop forces while the lock is engaged.
        activity.applyScreenProtection(privacyPrefs.getBoolean("screen_protection", false))

        val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancel and clear under one lock so that an id added concurrently is never cleared
        // without being cancelled.
        synchronized(MessageSyncHelper.activeNotificationIds) {
            MessageSyncHelper.activeNotificationIds.forEach { nm.cancel(it) }
            MessageSyncHelper.activeNotificationIds.clear()
        }
        nm.cancel(1000)
        MessageSyncHelper.perChatUnread.clear()

        PresenceHeartbeat.start()

        MessageSyncHelper.appForegroundedPulses.tryEmit(Unit)

        // lastBackgroundTime stays 0 until an onStop runs with the lock engaged, so a first start
        // never locks. A timeout of 30 gives 30000 ms, so a 45 s absence locks and a 10 s absence
        // does not.
        if (activity.appLockEngaged(privacyPrefs) && activity.lastBackgroundTime > 0) {
            val timeoutSec = privacyPrefs.getInt("app_lock_timeout", 0)
            val timeoutMs = timeoutSec * 1000L
            if (System.currentTimeMillis() - activity.lastBackgroundTime >= timeoutMs) {
                activity.isLocked = true
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        MessageSyncHelper.isAppInForeground = false
        PresenceHeartbeat.job?.cancel()
        PresenceHeartbeat.job = null
        if (activity.appLockEngaged(privacyPrefs)) {
            activity.lastBackgroundTime = System.currentTimeMillis()
            // Force-enable screen protection while we are genuinely in the background
            activity.applyScreenProtection(true)
        }
    }
}
