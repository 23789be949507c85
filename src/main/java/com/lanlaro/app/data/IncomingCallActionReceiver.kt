/*
 * Handles only the decline broadcast. It removes the ringing notification, drops the call's stored
 * offer, marks the call ended and reports "declined" to the server, with goAsync keeping the
 * receiver alive until that request finishes.
 */
package com.lanlaro.app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallEndRequest
import kotlinx.coroutines.launch

/** Declines an incoming call from its notification or [com.lanlaro.app.IncomingCallActivity]. */
class IncomingCallActionReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_DECLINE_CALL = "com.lanlaro.app.ACTION_DECLINE_CALL"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_DECLINE_CALL) return
        val callId = intent.getStringExtra("mars_call_id")
        // This runs before the id check, so a missing id still clears the notification. A null
        // call id cancels whatever is ringing and sends no ended broadcast.
        IncomingCallNotificationHelper.dismiss(context, null)
        if (callId.isNullOrBlank()) return
        IncomingCallOfferStore.offers.remove(callId)
        CallEndedSignal.markEnded(callId)
        val pending = goAsync()
        MarsApplication.appScope.launch {
            try { ApiClient.chatApi.endCall(callId, CallEndRequest("declined")) } catch (_: Exception) {}
            pending.finish()
        }
    }
}
