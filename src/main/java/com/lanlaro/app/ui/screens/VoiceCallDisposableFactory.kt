/*
 * Supplies the dispose step for a voice call's DisposableEffect, tearing down server, WebRTC and
 * audio state when the effect leaves composition. The endPosted flag is shared with endCallAction,
 * so only one of the two paths posts the end request. WebRTC objects are read from their states at
 * dispose time and released on a background coroutine in the app scope. Audio routing is reset
 * synchronously.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.CallForegroundService
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallEndRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

class VoiceCallDisposableFactory(
    private val hudAlive: AtomicBoolean,
    private val callbackAlive: AtomicBoolean,
    private val endPosted: AtomicBoolean,
    private val audioManager: AudioManager,
    private val context: Context,
    private val callIdState: MutableState<String?>,
    private val localAudioTrackState: MutableState<AudioTrack?>,
    private val audioSourceState: MutableState<AudioSource?>,
    private val peerConnectionState: MutableState<PeerConnection?>,
    private val peerConnectionFactoryState: MutableState<PeerConnectionFactory?>,
    private val iceRestartJobState: MutableState<Job?>,
    private val audioFocusRequestState: MutableState<AudioFocusRequest?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(DisposableEffect: DisposableEffectScope) = object : DisposableEffectResult {
        override fun dispose() {
            hudAlive.set(false)
            callbackAlive.set(false)
            callIdState.value?.let { id ->
                if (endPosted.compareAndSet(false, true)) {
                    MarsApplication.appScope.launch(NonCancellable) {
                        try { ApiClient.chatApi.endCall(id, CallEndRequest()) } catch (_: Exception) {}
                    }
                }
            }
            // Capturing the instances now means the coroutine disposes exactly these objects, even
            // if the states change afterwards.
            val track = localAudioTrackState.value
            val source = audioSourceState.value
            val pc = peerConnectionState.value
            val factory = peerConnectionFactoryState.value
            // Released in the order track, source, peer connection, factory; each step catches its
            // own exception, so one failure does not skip the rest.
            MarsApplication.appScope.launch(Dispatchers.Default) {
                try { track?.dispose() } catch (_: Exception) {}
                try { source?.dispose() } catch (_: Exception) {}
                try { pc?.dispose() } catch (_: Exception) {}
                try { factory?.dispose() } catch (_: Exception) {}
            }
            iceRestartJobState.value?.cancel()
            val am = audioManager
            // Restores normal mode and earpiece routing, abandons focus only if a request was
            // stored, and stops Bluetooth SCO only when it is on.
            am.mode = AudioManager.MODE_NORMAL
            am.isSpeakerphoneOn = false
            audioFocusRequestState.value?.let { am.abandonAudioFocusRequest(it) }
            if (am.isBluetoothScoOn) { am.isBluetoothScoOn = false; am.stopBluetoothSco() }
            try { CallForegroundService.stop(context) } catch (_: Exception) {}
        }
    }
}
