package com.lanlaro.app.ui.screens

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.PeerConnection

/**
 * Registers a [VideoCallNetworkCallback] for the current peer connection and
 * unregisters it when the effect is disposed.
 */
fun DisposableEffectScope.videoCallNetworkEffect(
    connectivityManager: ConnectivityManager,
    peerConnection: MutableState<PeerConnection?>,
    callbackAlive: AtomicBoolean,
    callState: MutableState<*>,
    mode: Int
): DisposableEffectResult {
        // Registration happens only if a connection exists when the effect runs; otherwise an
        // empty dispose is returned.
        val pc = peerConnection.value ?: return onDispose {}
        val cb = VideoCallNetworkCallback(callbackAlive, pc, callState, mode)
        // Only networks with internet capability reach the callback.
        val req = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // A failed registration is ignored; the call goes on without the callback.
        try { connectivityManager.registerNetworkCallback(req, cb) } catch (_: Exception) {}
        // Unregistering is wrapped because it throws when the registration above failed.
        return onDispose {
            try { connectivityManager.unregisterNetworkCallback(cb) } catch (e: Exception) {  }
        }
}
