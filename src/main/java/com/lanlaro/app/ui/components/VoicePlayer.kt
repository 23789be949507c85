/*
 * Renders a voice message row backed by its own ExoPlayer and its own transcription service.
 * loadVoiceAudio fetches the audio into a local file. The player is then prepared from that file
 * at the stored speed. Other effects poll progress while playing and copy transcription results
 * into the transcript state. VoicePlaybackCoordinator.current holds the player that last started,
 * which lets a new message pause it; each player clears itself from there on disposal.
 */
package com.lanlaro.app.ui.components

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.lanlaro.app.data.WhisperTranscriptionService
import com.lanlaro.app.data.model.FileAttachment
import java.io.File

/** Playback speeds the speed chip steps through. */
private val VOICE_SPEEDS = floatArrayOf(1f, 1.5f, 2f)

/**
 * A voice message: play and pause (one voice message plays at a time), its waveform with the
 * played part lit (a tap seeks), the time, the speed chip, and on-device transcription ("A→"),
 * whose text or error shows below. The audio is downloaded into the cache first.
 */
@Composable
fun VoicePlayer(audioUrl: String, attachment: FileAttachment, isMine: Boolean, accentColor: Color = MaterialTheme.colorScheme.primary) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val prefs = remember { context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE) }
    // The stored index is clamped to the array bounds, so a stale value still picks a valid speed.
    // For example, 5 becomes 2, which is 2x.
    val speedIndex = remember { mutableIntStateOf(prefs.getInt("voice_speed_index", 0).coerceIn(0, VOICE_SPEEDS.size - 1)) }
    // Keyed on audioUrl, so a different message starts with no file and no failure flag. The other
    // states here are not keyed.
    val localAudioFile = remember(audioUrl) { mutableStateOf<File?>(null) }
    val audioLoadFailed = remember(audioUrl) { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(0f) }
    val currentTimeMs = remember { mutableStateOf(0L) }
    // Incrementing loadAttempt re-keys the load effect below; this is how a tap retries a failed
    // download.
    val loadAttempt = remember { mutableIntStateOf(0) }
    val player = remember { ExoPlayer.Builder(context).build() }
    val whisper = remember { WhisperTranscriptionService(context.applicationContext) }
    val transcription = whisper.state.collectAsState()
    val transcriptText = remember { mutableStateOf<String?>(null) }
    val showTranscript = remember { mutableStateOf(false) }

    DisposableEffect(player) { voicePlayerListenerEffect(player, isPlaying, progress, currentTimeMs, 0) }
    // The coordinator is cleared only if it still points at this player. Disposing a paused
    // message therefore does not forget another message that is playing.
    DisposableEffect(player) {
        onDispose {
            if (VoicePlaybackCoordinator.current === player) VoicePlaybackCoordinator.current = null
            player.release()
        }
    }
    LaunchedEffect(audioUrl, loadAttempt.intValue) { loadVoiceAudio(audioLoadFailed, localAudioFile, context, audioUrl, attachment) }
    // Runs when the file state changes. While it is null (still loading, or reset by a new url)
    // nothing is prepared.
    LaunchedEffect(localAudioFile.value) { if (localAudioFile.value != null) prepareVoicePlayer(player, VOICE_SPEEDS, localAudioFile, speedIndex) }
    LaunchedEffect(isPlaying.value) { pollVoiceProgress(player, isPlaying, progress, currentTimeMs) }
    LaunchedEffect(transcription.value) { applyVoiceTranscription(transcription, transcriptText, showTranscript) }

    val contentColor = if (isMine) Color.White else MaterialTheme.colorScheme.onSurface
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.padding(4.dp).clickable {
                    // Branch order matters. A failed load turns the tap into a retry. A tap before
                    // the file is ready does nothing. Only then does the tap play or pause, and
                    // play/pause reads player.isPlaying from the player, not the isPlaying state.
                    when {
                        audioLoadFailed.value -> loadAttempt.intValue++
                        localAudioFile.value == null -> Unit
                        player.isPlaying -> player.pause()
                        else -> {
                            // Starting one voice message pauses the one playing before.
                            VoicePlaybackCoordinator.current?.takeIf { it !== player }?.pause()
                            VoicePlaybackCoordinator.current = player
                            player.play()
                        }
                    }
                }
            ) { VoiceStatusIcon(accentColor, localAudioFile, audioLoadFailed, isPlaying) }
            // Without a stored waveform, a flat placeholder of 32 bars at 0.3 is drawn.
            val amplitudes = attachment.waveform ?: List(32) { 0.3f }
            Canvas(modifier = Modifier.width(140.dp).height(28.dp).pointerInput(player) { detectVoiceTapSeek(player, progress, currentTimeMs) }) {
                // For example, 32 amplitudes at progress 0.5 give 16 played bars, drawn in the
                // accent colour. The second pass zeroes those 16 and draws the rest dimmed.
                val played = (amplitudes.size * progress.floatValue).toInt()
                drawRecordingWaveform(amplitudes.take(played), accentColor)
                drawRecordingWaveform(amplitudes.mapIndexed { i, a -> if (i < played) 0f else a }, contentColor.copy(alpha = 0.4f))
            }
            Spacer(modifier = Modifier.width(6.dp))
            // The attachment duration is in seconds and becomes milliseconds here; a missing
            // duration gives 0.
            val totalMs = ((attachment.duration ?: 0f) * 1000).toLong()
            // Shows the position while playing or after any progress, otherwise the total length.
            // For example, 65400 ms shows as 1:05.
            val shownSeconds = ((if (isPlaying.value || currentTimeMs.value > 0) currentTimeMs.value else totalMs) / 1000).toInt()
            Text("%d:%02d".format(shownSeconds / 60, shownSeconds % 60), color = contentColor, fontSize = 12.sp)
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                "${VOICE_SPEEDS[speedIndex.intValue].let { if (it % 1f == 0f) it.toInt().toString() else it.toString() }}x",
                color = accentColor,
                fontSize = 12.sp,
                modifier = Modifier.pointerInput(player) { detectVoiceSpeedTap(VOICE_SPEEDS, player, prefs, speedIndex) }
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                "A→",
                color = accentColor,
                fontSize = 12.sp,
                modifier = Modifier.pointerInput(audioUrl) { detectVoiceTranscribeTap(scope, whisper, audioUrl) }
            )
        }
        // An error shows in the error colour. Transcribing and model download both show an
        // ellipsis. Other states add nothing here.
        when (val state = transcription.value) {
            is WhisperTranscriptionService.TranscriptionState.Error ->
                Text(state.message, color = MaterialTheme.colorScheme.error, fontSize = 11.sp)
            is WhisperTranscriptionService.TranscriptionState.Transcribing,
            is WhisperTranscriptionService.TranscriptionState.DownloadingModel ->
                Text("…", color = contentColor, fontSize = 11.sp)
            else -> Unit
        }
        // The transcript appears only when it is toggled on and text is present.
        AnimatedVisibility(visible = showTranscript.value && transcriptText.value != null) {
            VoiceTranscriptColumn(isMine, contentColor, accentColor, showTranscript, transcriptText)
        }
    }
}
