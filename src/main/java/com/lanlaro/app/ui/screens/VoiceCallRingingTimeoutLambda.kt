/*
 * Ends a locally answered call that is still RINGING after 45 seconds, first storing a
 * connection-failed message and then calling endCallAction with reason "hangup".
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

suspend fun voiceCallRingingTimeoutLambda(
    context: Context,
    answerInProgress: MutableState<Boolean>,
    callState: MutableState<CallState>,
    ended: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    endPosted: AtomicBoolean,
    callId: MutableState<String?>
) {
    // The timer starts only while an answer is in progress, so an unanswered ringing call is not
    // ended by this function.
    if (!answerInProgress.value || callState.value != CallState.RINGING) return
    // Give up on an answer that has not connected after 45 seconds.
    delay(45_000)
    if (answerInProgress.value && callState.value == CallState.RINGING && !ended.value) {
        // The message is set before ending, so it is already present when the ended state changes.
        errorMessage.value = context.getString(R.string.call_connect_failed)
        endCallAction(endPosted, ended, callState, callId, reason = "hangup")
    }
}
