package com.lanlaro.app

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.IncomingCallActionReceiver
import com.lanlaro.app.data.IncomingCallNotificationHelper

/**
 * Full-screen incoming-call UI shown over the lock screen.
 *
 * Accept hands off to [MainActivity] with the call payload; decline dismisses
 * the call notification and broadcasts a decline to [IncomingCallActionReceiver].
 */
class IncomingCallActivity : ComponentActivity() {

    private var callId: String = ""
    private var callerId: String = ""
    private var callType: String = "voice"
    private var offerSdp: String? = null

    private val uiCaller = mutableStateOf("")
    private val uiSubtitle = mutableStateOf("")

    /** Listens for the call being ended elsewhere so the screen can close. */
    private var endedReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Show over the lock screen and wake the display.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        super.onCreate(savedInstanceState)

        if (!bind(intent)) {
            finish()
            return
        }

        // Compares against the callId field at receive time, so after onNewIntent rebinds to a
        // newer call, an end broadcast for the earlier call is ignored.
        endedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.getStringExtra("mars_call_id") == callId) {
                    finish()
                }
            }
        }
        try {
            val endFilter = IntentFilter("com.lanlaro.app.INCOMING_CALL_ENDED")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Not exported, so broadcasts from other apps cannot close this screen. This
                // overload with flags needs API 33.
                registerReceiver(endedReceiver, endFilter, RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("UnspecifiedRegisterReceiverFlag")
                registerReceiver(endedReceiver, endFilter)
            }
        } catch (_: Exception) {}

        setContent {
            IncomingCallUi(
                callerName = uiCaller.value,
                subtitle = uiSubtitle.value,
                onAccept = { accept() },
                onDecline = { decline() },
            )
        }
    }

    /** (Re)bind state from this call-push Intent. Returns false if it has no call id. */
    private fun bind(intent: Intent): Boolean {
        val id = intent.getStringExtra("mars_call_id") ?: ""
        // Returns before any field is assigned, so a rejected intent leaves the previous call's
        // state untouched.
        if (id.isBlank()) return false
        callId = id
        callerId = intent.getStringExtra("mars_caller_id") ?: ""
        callType = intent.getStringExtra("mars_call_type") ?: "voice"
        offerSdp = intent.getStringExtra("mars_offer_sdp")
        uiCaller.value = intent.getStringExtra("mars_caller_name")
            ?.takeIf { it.isNotBlank() }
            ?: getString(R.string.unknown_user)
        // Any call type other than "video", including unknown ones, gets the voice subtitle.
        uiSubtitle.value =
            getString(if (callType == "video") R.string.incoming_call_video else R.string.incoming_call_voice)
        return true
    }

    // Re-bind so the new call replaces whatever was shown.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!bind(intent)) {
            finish()
        }
    }

    fun stopRinging() {}

    /**
     * Dismisses the call notification, unlocks the keyguard if needed and hands
     * the call off to [MainActivity] to answer it.
     */
    private fun accept() {
        val id = callId
        val from = callerId
        val name = uiCaller.value
        val type = callType
        val sdp = offerSdp

        stopRinging()
        IncomingCallNotificationHelper.dismiss(this, null)
        try {
            val keyguard = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            // Dismissal is requested only when locked. Failures are ignored so the hand-off below
            // still runs.
            if (keyguard != null && keyguard.isKeyguardLocked) {
                keyguard.requestDismissKeyguard(this, null)
            }
        } catch (_: Exception) {}

        launchMainToAnswer(id, from, name, type, sdp)
    }

    private fun launchMainToAnswer(id: String, from: String, name: String, type: String, sdp: String?) {
        val launch = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, which then receives this
            // intent through onNewIntent instead of a new instance being created.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("mars_incoming_call", true)
            putExtra("mars_call_action", "accept")
            putExtra("mars_call_id", id)
            putExtra("mars_caller_id", from)
            putExtra("mars_caller_name", name)
            putExtra("mars_call_type", type)
            // When there is no offer, the extra is omitted rather than stored as null.
            sdp?.let { putExtra("mars_offer_sdp", it) }
        }
        pending = launch
        startActivity(launch)
        // Zero animations keep the switch from this screen to MainActivity from showing a
        // transition.
        overridePendingTransition(0, 0)
        // Close this screen shortly after the hand-off.
        window.decorView.postDelayed({ finish() }, 350)
    }

    /** Dismiss the call notification, broadcast the decline, then close. */
    private fun decline() {
        stopRinging()
        IncomingCallNotificationHelper.dismiss(this, null)
        try {
            sendBroadcast(
                Intent(this, IncomingCallActionReceiver::class.java).apply {
                    action = "com.lanlaro.app.ACTION_DECLINE_CALL"
                    putExtra("mars_call_id", callId)
                },
            )
        } catch (_: Exception) {}
        finish()
    }

    override fun onDestroy() {
        try {
            // endedReceiver stays null when onCreate finished early. Unregistering a receiver
            // whose registration failed throws, which is swallowed here.
            endedReceiver?.let { unregisterReceiver(it) }
        } catch (_: Exception) {}
        super.onDestroy()
    }
}
