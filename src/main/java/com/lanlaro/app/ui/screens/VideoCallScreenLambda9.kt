/*
 * Draws the in-call control panel for a video call as two rows of buttons. Every control reads and
 * writes the MutableState holders passed to the constructor, so it shares state with the screen
 * that built it, and recomposition redraws icons and highlights when those flags change. WebRTC
 * objects arrive as Any? and are cast with as? at each use. If a holder is null or has another
 * type, that call is skipped but the flag still flips. Starting a screen share only opens the
 * system consent prompt through screenShareLauncher, while stopping one tears everything down
 * here, and the end button just sets ended.
 */
package com.lanlaro.app.ui.screens

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.util.Rational
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.PictureInPictureAlt
import androidx.compose.material.icons.filled.ScreenShare
import androidx.compose.material.icons.filled.StopScreenShare
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.PeerConnection
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import java.util.concurrent.atomic.AtomicBoolean

// Call control bar shown inside the video call's AnimatedVisibility.
internal class VideoCallScreenLambda9(
    private val localAudioTrack: MutableState<Any?>,
    private val isMuted: MutableState<Boolean>,
    private val localVideoTrack: MutableState<Any?>,
    private val isCameraOn: MutableState<Boolean>,
    private val videoCapturer: MutableState<Any?>,
    private val isFrontCamera: MutableState<Boolean>,
    private val isSpeaker: MutableState<Boolean>,
    private val audioManager: AudioManager,
    private val isScreenSharing: MutableState<Boolean>,
    private val context: Context,
    private val screenShareLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val peerConnection: MutableState<PeerConnection?>,
    private val calleeName: String,
    private val screenCapturer: MutableState<Any?>,
    private val screenVideoTrack: MutableState<Any?>,
    private val localRenderer: MutableState<Any?>,
    private val screenVideoSource: MutableState<Any?>,
    private val screenSurfaceTextureHelper: MutableState<Any?>,
    private val calleeUsername: String,
    private val callId: MutableState<String?>,
    private val endPosted: AtomicBoolean,
    private val ended: MutableState<Boolean>,
    private val callState: MutableState<VideoCallState>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Half-transparent black backdrop over the video. The larger bottom padding keeps the
        // lower row off the screen edge.
        Column(
            modifier = Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.5f))
                .padding(top = 16.dp, bottom = 32.dp), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The first row holds five buttons spaced evenly: microphone, camera, flip, speaker
            // and screen share.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The button is highlighted while muted, so isActive follows isMuted directly. A
                // click enables or disables localAudioTrack before flipping the flag.
                VideoCallActionButton(
                    icon = if (isMuted.value) Icons.Filled.MicOff else Icons.Filled.Mic,
                    label = stringResource(R.string.voice_call_microphone),
                    isActive = isMuted.value,
                    onClick = {
                        (localAudioTrack.value as? AudioTrack)?.setEnabled(isMuted.value)
                        isMuted.value = !isMuted.value
                    },
                )
                // Highlighted while the camera is off. setEnabled reads isCameraOn before the
                // flip. For example, with the camera on, the track gets setEnabled(false) and then
                // the flag becomes false, so track and flag stay matched.
                VideoCallActionButton(
                    icon = if (isCameraOn.value) Icons.Filled.Videocam else Icons.Filled.VideocamOff,
                    label = stringResource(R.string.video_call_camera),
                    isActive = !isCameraOn.value,
                    onClick = {
                        (localVideoTrack.value as? VideoTrack)?.setEnabled(!isCameraOn.value)
                        isCameraOn.value = !isCameraOn.value
                    },
                )
                // A click switches videoCapturer's camera and then flips isFrontCamera. The button is never
                // highlighted.
                VideoCallActionButton(
                    icon = Icons.Filled.Cameraswitch,
                    label = stringResource(R.string.video_call_flip_camera),
                    isActive = false,
                    onClick = {
                        (videoCapturer.value as? CameraVideoCapturer)?.switchCamera(null)
                        isFrontCamera.value = !isFrontCamera.value
                    },
                )
                // The flag is the only record of speaker state here, and AudioManager is never
                // read back. The negation of the current flag is written to the device and then
                // the flag is flipped to match.
                VideoCallActionButton(
                    icon = Icons.Filled.VolumeUp,
                    label = stringResource(R.string.voice_call_speaker),
                    isActive = isSpeaker.value,
                    onClick = {
                        audioManager.isSpeakerphoneOn = !isSpeaker.value
                        isSpeaker.value = !isSpeaker.value
                    },
                )
                // The icon, label and highlight all switch on isScreenSharing, so one button both
                // starts and stops the share.
                VideoCallActionButton(
                    icon = if (isScreenSharing.value) Icons.Filled.StopScreenShare else Icons.Filled.ScreenShare,
                    label = stringResource(
                        if (isScreenSharing.value) R.string.video_call_screen_share_stop else R.string.video_call_screen_share
                    ),
                    isActive = isScreenSharing.value,
                    onClick = {
                        if (isScreenSharing.value) {
                            // Stopping tears the share down and puts the camera back, as the
                            // projection's own stop does.
                            val capturer = screenCapturer.value as? ScreenCapturerAndroid
                            // The screen track is captured before the holders are cleared below,
                            // so it can still be detached and disposed after the sender swap.
                            val screenTrack = screenVideoTrack.value as? VideoTrack
                            // Capture stops first so no more frames reach the track. The exception
                            // is swallowed so the rest of the teardown always runs.
                            try { capturer?.stopCapture() } catch (_: Exception) {}
                            val renderer = localRenderer.value as? SurfaceViewRenderer
                            // The renderer is detached from the screen track before that track is
                            // disposed further down.
                            screenTrack?.removeSink(renderer)
                            (localVideoTrack.value as? VideoTrack)?.let { cameraTrack ->
                                peerConnection.value?.senders?.find { it.track()?.kind() == "video" }?.setTrack(cameraTrack, false)
                                renderer?.let { cameraTrack.addSink(it) }
                                // Resumes camera capture at 1280x720 and 30 fps. A failure here is
                                // swallowed so the screen resources are still released.
                                try { (videoCapturer.value as? CameraVideoCapturer)?.startCapture(1280, 720, 30) } catch (_: Exception) {}
                            }
                            // The screen track is disposed only after the sender has moved to the
                            // camera, so the connection is not left sending a disposed track.
                            screenTrack?.dispose()
                            // Each holder is nulled right after its dispose, so a later stop or
                            // start never finds a disposed object and never disposes it twice.
                            screenVideoTrack.value = null
                            (screenVideoSource.value as? VideoSource)?.dispose()
                            screenVideoSource.value = null
                            (screenSurfaceTextureHelper.value as? SurfaceTextureHelper)?.dispose()
                            screenSurfaceTextureHelper.value = null
                            // The capturer is released last, after the source and
                            // SurfaceTextureHelper it fed.
                            capturer?.dispose()
                            screenCapturer.value = null
                            // The flag is cleared only after teardown, which switches the button
                            // back to its start state.
                            isScreenSharing.value = false
                        } else {
                            // Starting does not touch isScreenSharing. The flag stays false until
                            // the launcher's result handling sets it, so if the user declines the
                            // prompt the button stays as it was.
                            val projectionManager =
                                context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                            screenShareLauncher.launch(projectionManager.createScreenCaptureIntent())
                        }
                    },
                )
            }
            // Gap between the two button rows.
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Picture-in-picture needs API 26 (O) or later and the device feature. It also
                // needs the context to be an Activity, and if any of these is missing the tap does
                // nothing.
                VideoCallActionButton(
                    icon = Icons.Filled.PictureInPictureAlt, label = "PiP",
                    isActive = false,
                    onClick = {
                        val isPipAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                context.packageManager.hasSystemFeature(
                                    PackageManager.FEATURE_PICTURE_IN_PICTURE
                                )
                        if (isPipAvailable && context is Activity) {
                            // A 16:9 window matches the 1280x720 camera capture, since 1280/720 =
                            // 16/9.
                            val params = PictureInPictureParams.Builder()
                                .setAspectRatio(Rational(16, 9))
                                .build()
                            (context as Activity).enterPictureInPictureMode(params)
                        }
                    },
                )
                // The end button is built by hand instead of with VideoCallActionButton. It has a
                // larger 64dp red circle and no caption.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        modifier = Modifier.size(64.dp).clip(CircleShape)
                            .background(MaterialTheme.colorScheme.error)
                            .pointerInput(Unit) {
                                // A tap only sets ended to true. Repeated taps write true again,
                                // which changes nothing, and pointerInput(Unit) keeps the same
                                // gesture handler across recompositions.
                                detectTapGestures(onTap = {
                                    ended.value = true
                                })
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The content description gives screen readers a label for the button,
                        // since it shows no text.
                        Icon(
                            imageVector = Icons.Filled.CallEnd,
                            contentDescription = stringResource(R.string.voice_call_end),
                            modifier = Modifier.size(28.dp),
                            tint = Color.White,
                        )
                    }
                }
                // An empty third slot balances the PiP button, so with SpaceEvenly the end button
                // sits in the middle of the row.
                Spacer(modifier = Modifier.size(56.dp))
            }
        }
    }
}
