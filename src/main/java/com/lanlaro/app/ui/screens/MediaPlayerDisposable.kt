/*
 * Stops and frees the MediaPlayer held in a shared reference when a Compose effect is disposed; an
 * empty reference makes this a no-op.
 */
package com.lanlaro.app.ui.screens

import android.media.MediaPlayer

import androidx.compose.runtime.DisposableEffectResult

import kotlin.jvm.internal.Ref

internal class MediaPlayerDisposable(private val ref: Ref.ObjectRef<MediaPlayer?>) : DisposableEffectResult {
    override fun dispose() {
        // Stop and release use separate try blocks, so a failing stop still lets release run.
        try { ref.element?.let { if (it.isPlaying) it.stop() } } catch (_: Exception) {}
        try { ref.element?.release() } catch (_: Exception) {}
    }
}
