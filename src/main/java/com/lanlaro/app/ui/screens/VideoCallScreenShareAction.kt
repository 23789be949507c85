/*
 * Builds one click action that does two different jobs depending on mode, and its untyped fields
 * hold different things in each. In mode 0 it toggles screen sharing. If sharing is on and a peer
 * connection exists, it passes the screen and camera state to stopScreenShare; otherwise it
 * launches the screen-capture consent intent through the stored launcher. In any other mode it
 * validates a sticker pack form and writes errors into the fields that hold them. If the form
 * passes and there are stickers, it marks the form busy and starts createStickerPack in the given
 * scope.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ai7talk.app.debug.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection

class VideoCallScreenShareAction(
    private val mode: Int,
    private val context: Context,
    private val screenShareLauncher: Any?,
    private val isScreenSharing: MutableState<Any?>,
    private val peerConnection: MutableState<Any?>,
    private val calleeName: Any?,
    private val screenCapturer: MutableState<Any?>,
    private val screenVideoTrack: MutableState<Any?>,
    private val localRenderer: MutableState<Any?>,
    private val screenVideoSource: MutableState<Any?>,
    private val screenSurfaceTextureHelper: MutableState<Any?>,
    private val localVideoTrack: MutableState<Any?>,
    private val videoCapturer: MutableState<Any?>,
    private val calleeUsername: Any?,
    private val callId: Any?
) : Function0<Unit> {
    /**
     * The casts are unchecked, so each field must hold the type the current mode expects or invoke
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
    when (mode) {
        0 -> {
            // Acción de inicio/parada de compartir pantalla
            if (isScreenSharing.value as Boolean) {
                (peerConnection.value as PeerConnection?)?.let {
                    // Nothing happens when sharing is on but the peer connection is null; in this
                    // mode callId must hold a MutableState, not a string.
                    stopScreenShare(
                        context = context,
                        calleeName = calleeName as String,
                        isScreenSharing = isScreenSharing,
                        screenCapturer = screenCapturer,
                        screenVideoTrack = screenVideoTrack,
                        localRenderer = localRenderer,
                        screenVideoSource = screenVideoSource,
                        screenSurfaceTextureHelper = screenSurfaceTextureHelper,
                        localVideoTrack = localVideoTrack,
                        videoCapturer = videoCapturer,
                        calleeUsername = calleeUsername as String,
                        callId = callId as MutableState<Any?>,
                        pc = it
                    )
                }
            } else {
                // Iniciar captura de pantalla
                val mgr = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                (screenShareLauncher as ManagedActivityResultLauncher<Intent, *>).launch(mgr.createScreenCaptureIntent())
            }
        }
        else -> {
            // Sticker pack form: isScreenSharing holds the name, peerConnection the name error,
            // screenCapturer the title, screenVideoTrack the title error, localRenderer the
            // "creating" flag, screenVideoSource the status text and callId the coroutine scope.
            var valid = true
            // Both checks always run, so a bad name and a bad title are reported together instead
            // of stopping at the first failure.
            if (!NAME_REGEX.matches(isScreenSharing.value as String)) {
                peerConnection.value = context.getString(R.string.create_sticker_pack_name_error)
                valid = false
            }
            val title = screenCapturer.value as String
            // A title passes only when it has non-whitespace text and at most 128 characters, so a
            // 129-character title fails and so does "   ".
            if (title.isBlank() || title.length > 128) {
                screenVideoTrack.value = context.getString(R.string.create_sticker_pack_title_error)
                valid = false
            }
            val stickers = screenShareLauncher as SnapshotStateList<Any?>
            // An empty sticker list shows a toast and launches nothing, even when the name and
            // title are valid; any field errors set above still stay.
            if (stickers.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.create_sticker_pack_no_stickers), Toast.LENGTH_SHORT).show()
            } else if (valid) {
                // The busy flag and status text are set before the launch, so the form shows the
                // work as started before createStickerPack runs.
                localRenderer.value = true
                screenVideoSource.value = context.getString(R.string.create_sticker_pack_creating)
                (callId as CoroutineScope).launch {
                    createStickerPack(
                        context,
                        stickers,
                        calleeName as Function1<Any?, Unit>,
                        calleeUsername as Function0<Unit>,
                        isScreenSharing,
                        screenCapturer,
                        screenSurfaceTextureHelper,
                        localRenderer,
                        localVideoTrack,
                        videoCapturer,
                        screenVideoSource
                    )
                }
            }
        }
    }
    }
}
