/*
 * Gives up on a call that is still ringing 45 seconds after an answer started: it sets a
 * connect-failed error and runs the end action with "hangup".
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ai7talk.app.debug.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

suspend fun ringingTimeout(
    context: Context,
    answerInProgress: State<Boolean>,
    callState: MutableState<VideoCallState>,
    ended: MutableState<Boolean>,
    error: MutableState<String?>,
    endPosted: AtomicBoolean,
    callId: MutableState<String?>,
) {
    // There is nothing to time out unless an answer is in progress and the call is ringing right
    // now.
    if (!answerInProgress.value || callState.value != VideoCallState.RINGING) return
    delay(45_000)
    // Checked again after the wait, because the answer finishing, a state change or an earlier end
    // during the 45 s cancels the timeout.
    if (answerInProgress.value && callState.value == VideoCallState.RINGING && !ended.value) {
        error.value = context.getString(R.string.call_connect_failed)
        endCallAction(endPosted, ended, callState, callId, "hangup")
    }
}
