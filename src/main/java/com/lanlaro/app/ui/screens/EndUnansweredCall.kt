package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

/**
 * Unanswered-outgoing timeout (call initiator). Runs when callState == CALLING and
 * callId != null; after 45s, if still CALLING and not ended, calls endCallAction("hangup").
 */
suspend fun endUnansweredCall(
    callState: MutableState<VideoCallState>,
    callId: MutableState<String?>,
    ended: MutableState<Boolean>,
    endPosted: AtomicBoolean,
) {
    if (callState.value == VideoCallState.CALLING && callId.value != null) {
        // If the coroutine is cancelled during these 45 seconds, no hangup is sent.
        delay(45_000)
        // The state is read again after the wait, so a call answered or ended meanwhile is not
        // hung up.
        if (callState.value == VideoCallState.CALLING) {
            if (!isEnded(ended)) {
                endCallAction(
                    endPosted = endPosted,
                    ended = ended,
                    callState = callState,
                    callId = callId,
                    status = "hangup"
                )
            }
        }
    }
}
