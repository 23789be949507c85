/*
 * Loads the downloaded local file into the player and applies the saved speed before prepare; it
 * does nothing while localAudioFile holds no file.
 */
package com.lanlaro.app.ui.components

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer
import java.io.File

fun prepareVoicePlayer(player: ExoPlayer, speeds: FloatArray, localAudioFile: MutableState<File?>, speedIndex: MutableIntState) {
    val local = localAudioFile.value ?: return
    val mediaItem = MediaItem.fromUri(Uri.fromFile(local))
    player.setMediaItem(mediaItem)
    // speedIndex must be a valid index into speeds, or this lookup throws.
    player.setPlaybackParameters(PlaybackParameters(speeds[speedIndex.intValue]))
    player.prepare()
}
