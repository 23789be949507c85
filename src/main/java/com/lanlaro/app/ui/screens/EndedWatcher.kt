/*
 * Polls the shared CallEndedSignal.ended collection every 400 ms for the current call id; once the
 * id appears, it is removed and the call is marked ENDED in both states.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.CallEndedSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.watchEnded(
    endedState: MutableState<Boolean>,
    callIdState: MutableState<String?>,
    callStateState: MutableState<CallState>
) {
    if (endedState.value) return
    // The id is read once here, so later changes to callIdState go unnoticed by this loop.
    val callId = callIdState.value ?: return
    while (isActive) {
        if (endedState.value) break

        if (callId in CallEndedSignal.ended) {
            CallEndedSignal.ended.remove(callId)
            if (!endedState.value) {
                endedState.value = true
                callStateState.value = CallState.ENDED
            }
            break
        }
        delay(400)
    }
}
