package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.webrtc.PeerConnection
import java.util.concurrent.atomic.AtomicBoolean

/**
 * If the call is connected when started, requests the peer connection's stats
 * every two seconds for as long as the scope is active.
 */
suspend fun videoCallStatsPoller(
    scope: CoroutineScope,
    callState: MutableState<VideoCallState>,
    peerConnection: MutableState<PeerConnection?>,
    statsAlive: AtomicBoolean,
    mosScore: MutableState<Any?>,
    callQuality: MutableState<Any?>
) {
    // State and connection are read once. If the call is not connected at start, nothing is
    // polled.
    if (callState.value != VideoCallState.CONNECTED) return
    val pc = peerConnection.value ?: return
    // The captured pc is kept even if peerConnection.value changes later.
    while (scope.isActive) {
        // The first request comes two seconds after start.
        delay(2000L)
        pc.getStats(StatsReportCallback(statsAlive, mosScore, callQuality))
    }
}
