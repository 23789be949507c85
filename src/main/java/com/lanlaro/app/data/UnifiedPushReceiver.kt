package com.lanlaro.app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * What the UnifiedPush distributor sends back after ObserveLoginState's REGISTER: the endpoint
 * (the device's push token on the server) and the pushed messages, each a new-message event.
 * Broadcasts for another instance than the registered one ("up_instance") are dropped.
 */
class UnifiedPushReceiver : BroadcastReceiver() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        val appContext = context.applicationContext
        val upPrefs = appContext.getSharedPreferences("mars_up_prefs", Context.MODE_PRIVATE)
        if (intent.getStringExtra("token") != upPrefs.getString("up_instance", null)) return
        when (intent.action) {
            "org.unifiedpush.android.connector.NEW_ENDPOINT" -> {
                val endpoint = intent.getStringExtra("endpoint") ?: return
                val pending = goAsync()
                scope.launch {
                    try { PushTokenManager.updatePushToken(appContext, endpoint) } finally { pending.finish() }
                }
            }
            "org.unifiedpush.android.connector.MESSAGE" -> {
                // The payload names the chat when the server gives it; a bare push still syncs.
                val payload = intent.getByteArrayExtra("bytesMessage")?.toString(Charsets.UTF_8)
                    ?: intent.getStringExtra("message")
                val json = try { JSONObject(payload ?: "{}") } catch (e: Exception) { JSONObject() }
                MessageSyncHelper.triggerSync(
                    appContext,
                    json.optString("chat_id").ifBlank { null },
                    json.optString("chat_type").ifBlank { null }
                )
            }
            "org.unifiedpush.android.connector.UNREGISTERED" -> upPrefs.edit().remove("up_instance").apply()
            else -> Log.d("UnifiedPush", "ignored ${intent.action}")
        }
    }
}
