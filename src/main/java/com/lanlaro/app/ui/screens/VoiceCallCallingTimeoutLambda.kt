/*
 * Ends an outgoing call that is still unanswered after a 45-second wait by calling endCallAction
 * with reason "hangup", passing along the shared endPosted flag.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

suspend fun voiceCallCallingTimeoutLambda(
    callState: MutableState<CallState>,
    callId: MutableState<String?>,
    ended: MutableState<Boolean>,
    endPosted: AtomicBoolean
) {
    if (callState.value != CallState.CALLING || callId.value == null) return
    // Hang up an outgoing call that is still unanswered after 45 seconds.
    delay(45_000)
    // State is read again after the wait. If the call was answered or ended meanwhile, or the
    // coroutine was cancelled during delay, no hangup is sent.
    if (callState.value == CallState.CALLING && !ended.value) endCallAction(endPosted, ended, callState, callId, reason = "hangup")
}
