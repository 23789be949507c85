/*
 * Records a round video note with CameraX and hands the finished file to the caller. A
 * DisposableEffect obtains the camera provider and passes it, the preview view and the state
 * holders to mountCamera. A tap then prepares a recording into a cache file, and that recording's
 * Finalize event sets the state back to IDLE and either keeps the file or reports an error.
 * recordingState drives the timer effect and the ring colour, and a kept recordedFile disables the
 * circle and shows Retake and Send. Cancel or back closes any recording and deletes the kept file,
 * and disposal unbinds the camera.
 */
package com.lanlaro.app.ui.navigation.routes

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.RecState
import com.lanlaro.app.ui.components.mountCamera
import com.lanlaro.app.ui.components.runRecordingTimer
import java.io.File

/**
 * Round video note: the front camera's preview in a circle (CameraX); a tap on the circle starts
 * recording into the cache, a second tap (or a minute) stops it; then Retake, Cancel or Send ([onRecorded] gets
 * the file). A camera that cannot be bound shows its error instead of the preview.
 */
@SuppressLint("MissingPermission")
@Composable
fun VideoNoteRecorder(onDismiss: () -> Unit, onRecorded: (Uri) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // mountCamera and runRecordingTimer are handed these holders instead of values, so they update
    // state outside this function. The recording callback writes the recording, state, file and
    // error.
    val cameraProvider = remember { mutableStateOf<ProcessCameraProvider?>(null) }
    val videoCapture = remember { mutableStateOf<VideoCapture<Recorder>?>(null) }
    val cameraInitError = remember { mutableStateOf<String?>(null) }
    val recordingError = remember { mutableStateOf<String?>(null) }
    val recordingState = remember { mutableStateOf(RecState.IDLE) }
    val recording = remember { mutableStateOf<Recording?>(null) }
    val recordedFile = remember { mutableStateOf<File?>(null) }
    val elapsedSeconds = remember { mutableIntStateOf(0) }
    val ringProgress = remember { mutableFloatStateOf(0f) }
    // The PreviewView is created once and remembered, so recomposition keeps the same view that
    // mountCamera receives. FILL_CENTER crops the feed to fill the circle.
    val previewView = remember { PreviewView(context).apply { scaleType = PreviewView.ScaleType.FILL_CENTER } }

    DisposableEffect(Unit) {
        // getInstance may throw. If it does, its message becomes the init error, or the
        // exception's class name when the message is null, and no listener is added.
        val future = try { ProcessCameraProvider.getInstance(context) } catch (e: Exception) {
            cameraInitError.value = e.message ?: e.javaClass.simpleName
            null
        }
        // The listener runs on the main executor once the provider future completes.
        future?.addListener(
            { mountCamera(future, previewView, lifecycleOwner, cameraProvider, videoCapture, cameraInitError) },
            ContextCompat.getMainExecutor(context)
        )
        // On leaving, any ongoing recording is closed and all use cases are unbound, if a provider
        // was ever obtained.
        onDispose {
            recording.value?.close()
            cameraProvider.value?.unbindAll()
        }
    }
    // The timer effect restarts on every recordingState change, and the previous run is cancelled
    // first, so the timer sees each transition.
    LaunchedEffect(recordingState.value) { runRecordingTimer(recordingState, elapsedSeconds, ringProgress, recording) }
    // cancel is shared by the Cancel button and the system back press. It discards any kept file
    // before calling onDismiss.
    val cancel = {
        recording.value?.close()
        recordedFile.value?.delete()
        onDismiss()
    }
    BackHandler(onBack = cancel)

    val toggleRecording = toggle@{
        // A tap while recording only closes the recording and marks it STOPPING. The IDLE state
        // and the file arrive later with the Finalize event.
        if (recordingState.value == RecState.RECORDING) {
            recording.value?.close()
            recordingState.value = RecState.STOPPING
            return@toggle
        }
        // Without a bound VideoCapture, the tap is ignored.
        val capture = videoCapture.value ?: return@toggle
        // Each recording gets a new timestamped file name in the cache directory.
        val file = File(context.cacheDir, "video_note_${System.currentTimeMillis()}.mp4")
        var pending = capture.output.prepareRecording(context, FileOutputOptions.Builder(file).build())
        // Audio is added only when RECORD_AUDIO is already granted. Otherwise the note is recorded
        // silent, and no permission prompt is shown here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            pending = pending.withAudioEnabled()
        }
        // The previous error is cleared and the state set before start, so the UI shows recording
        // right away.
        recordingError.value = null
        recordingState.value = RecState.RECORDING
        // Events are delivered on the main executor. Only Finalize is handled, and it arrives
        // after both a normal stop and a failure.
        recording.value = pending.start(ContextCompat.getMainExecutor(context)) { event ->
            if (event is VideoRecordEvent.Finalize) {
                recording.value = null
                recordingState.value = RecState.IDLE
                // On error the partial file is deleted and the timer resets to 0:00. The message
                // falls back to one naming the error code when the cause has no message.
                if (event.hasError()) {
                    file.delete()
                    recordingError.value = event.cause?.message ?: "Recording failed (${event.error})"
                    elapsedSeconds.intValue = 0
                } else {
                    recordedFile.value = file
                }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.9f)).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val ringColor = if (recordingState.value == RecState.RECORDING) Color(0xFFEF4444) else Color.White
        // The circle accepts taps only while no file is kept and the camera bound without error,
        // so a finished note must be retaken before a new one can be recorded.
        Box(
            modifier = Modifier.size(260.dp).clip(CircleShape).border(4.dp, ringColor, CircleShape)
                .clickable(enabled = recordedFile.value == null && cameraInitError.value == null) { toggleRecording() },
            contentAlignment = Alignment.Center
        ) {
            val error = cameraInitError.value
            if (error != null) {
                Text(error, color = Color.White, modifier = Modifier.padding(24.dp))
            } else {
                AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
            }
            if (recordingState.value == RecState.RECORDING) {
                // ringProgress is read inside the lambda, so as it advances only the indicator
                // redraws.
                CircularProgressIndicator(progress = { ringProgress.floatValue }, color = Color(0xFFEF4444), strokeWidth = 4.dp, modifier = Modifier.fillMaxSize())
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        val seconds = elapsedSeconds.intValue
        // The time is shown as minutes and zero-padded seconds, so 75 seconds displays as 1:15.
        Text("%d:%02d".format(seconds / 60, seconds % 60), color = Color.White)
        recordingError.value?.let { Text(it, color = Color.White) }
        Spacer(modifier = Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            TextButton(onClick = cancel) { Text(stringResource(R.string.video_note_cancel), color = Color.White) }
            val file = recordedFile.value
            // Retake and Send appear only after a successful recording. Retake deletes the file
            // and resets the timer, which makes the circle tappable again.
            if (file != null) {
                TextButton(onClick = {
                    file.delete()
                    recordedFile.value = null
                    elapsedSeconds.intValue = 0
                }) { Text(stringResource(R.string.video_note_retake), color = Color.White) }
                // Send passes a file Uri for the cache file. The file is not deleted here.
                TextButton(onClick = { onRecorded(Uri.fromFile(file)) }) {
                    Text(stringResource(R.string.video_note_send), color = Color(0xFFEC4899))
                }
            }
        }
    }
}
