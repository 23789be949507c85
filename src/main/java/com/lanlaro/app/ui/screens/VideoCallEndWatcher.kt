/*
 * Polls the shared CallEndedSignal.ended collection every 400 ms for the current call id. On a
 * match it consumes the entry and marks the call ENDED in Compose state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.CallEndedSignal
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 监听 CallEndedSignal：
 * 当 callId 出现在 CallEndedSignal.ended 中时，将其移除，并将 ended 置为 true、通话状态置为 ENDED。
 */
private suspend fun kotlinx.coroutines.CoroutineScope.watchCallEnded(
    endedState: MutableState<Boolean>,
    callIdState: MutableState<String?>,
    callStateState: MutableState<VideoCallState>
) {
    if (endedState.value) return
    // The id is read once, so a null id returns at once and an id set later is not watched.
    val waitCallId = callIdState.value ?: return
    while (isActive) {
        if (endedState.value) break
        val hitBySignal = waitCallId != null && CallEndedSignal.ended.contains(waitCallId)
        if (!hitBySignal) { delay(400); continue }
        // Removing the id means the signal is acted on once.
        waitCallId?.let { CallEndedSignal.ended.remove(it) }
        if (!endedState.value) { endedState.value = true; callStateState.value = VideoCallState.ENDED }
        break
    }
}
