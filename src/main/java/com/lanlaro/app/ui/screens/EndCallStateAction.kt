package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.MarsApplication
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * Ends the video call on this side: marks it ended, shows ENDED and posts the end request once
 * ([endPosted]) on the application scope, so it still goes out after the screen is gone.
 */
@JvmName("endVideoCallAction")
internal fun endCallAction(
    endPosted: AtomicBoolean,
    ended: MutableState<Boolean>,
    callState: MutableState<VideoCallState>,
    callId: MutableState<String?>,
    status: String
) {
    if (ended.value) return
    markEnded(ended)
    callState.value = VideoCallState.ENDED
    postEndOnce(endPosted, callId.value, status)
}

/** The voice call's end, as [endCallAction] for video. */
@JvmName("endVoiceCallAction")
internal fun endCallAction(
    endPosted: AtomicBoolean,
    ended: MutableState<Boolean>,
    callState: MutableState<CallState>,
    callId: MutableState<String?>,
    reason: String = "hangup"
) {
    if (ended.value) return
    markEnded(ended)
    callState.value = CallState.ENDED
    postEndOnce(endPosted, callId.value, reason)
}

private fun postEndOnce(endPosted: AtomicBoolean, id: String?, reason: String) {
    if (id != null && endPosted.compareAndSet(false, true)) {
        MarsApplication.appScope.launch(NonCancellable) { endCallAction(id, reason) }
    }
}
