/*
 * Plays a looping ringback tone for an outgoing video call and returns a disposable that stops and
 * releases it. The effect puts the player into a shared reference, and MediaPlayerDisposable reads
 * that same reference when Compose disposes the effect.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

import com.ai7talk.app.debug.R

import kotlin.jvm.internal.Ref

internal class VideoCallRingbackEffect(
    private val incomingCallId: String?,
    private val ringbackCtx: Context,
    private val callState: State<VideoCallState>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val ringbackPlayerRef = Ref.ObjectRef<MediaPlayer?>()
        // The tone plays only while the state is CALLING and incomingCallId is null; otherwise the
        // reference stays empty and dispose does nothing.
        if (callState.value == VideoCallState.CALLING && incomingCallId == null) {
            try {
                // If create returns null or anything throws, the reference stays null and no sound
                // plays, with no error surfaced.
                ringbackPlayerRef.element = MediaPlayer.create(
                    ringbackCtx,
                    R.raw.space_ringback,
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                    0,
                )?.apply {
                    isLooping = true
                    // Both channels are set to the same reduced volume.
                    setVolume(0.35f, 0.35f)
                    start()
                }
            } catch (_: Exception) {}
        }
        return MediaPlayerDisposable(ringbackPlayerRef)
    }
}
