/*
 * Listens for connectivity events on one peer connection and decides whether to restart ICE using
 * a shared alive flag and the call state. Both callbacks run the same check, and mode selects
 * which call state enum the untyped state is read as.
 */
package com.lanlaro.app.ui.screens

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.State
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.PeerConnection

/**
 * Restarts ICE when a network becomes available or its capabilities change
 * while the call is connected or reconnecting.
 */
class VideoCallNetworkCallback(
    private val callbackAlive: AtomicBoolean,
    private val pc: PeerConnection,
    private val callState: State<*>,
    private val mode: Int
) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val active = when (mode) {
                // Mode 0 reads the state as VideoCallState and any other mode reads it as
                // CallState; a null state counts as not active.
                0 -> (callState.value as VideoCallState?).let { it == VideoCallState.CONNECTED || it == VideoCallState.RECONNECTING }
                else -> (callState.value as CallState?).let { it == CallState.CONNECTED || it == CallState.RECONNECTING }
            }
            if (callbackAlive.get() && active) {
                // Any exception from restartIce is swallowed so it never escapes the system
                // callback.
                try { pc.restartIce() } catch (e: Exception) { }
            }
        }
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            val active = when (mode) {
                0 -> (callState.value as VideoCallState?).let { it == VideoCallState.CONNECTED || it == VideoCallState.RECONNECTING }
                else -> (callState.value as CallState?).let { it == CallState.CONNECTED || it == CallState.RECONNECTING }
            }
            if (callbackAlive.get() && active) {
                try { pc.restartIce() } catch (e: Exception) { }
            }
        }
}
