/*
 * Counts a recording toward a 60-second cap, adding one second to the elapsed count and ring
 * fraction after each one-second wait. The loop exits as soon as recordingState leaves RECORDING,
 * whether this function or other code changes it.
 */
package com.lanlaro.app.ui.components

import androidx.camera.video.Recording
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 录制计时器协程。
 * 60 秒自动停止，每秒更新 elapsedSeconds 和 ringProgress。
 */
internal suspend fun runRecordingTimer(
    recordingState: MutableState<RecState>,
    elapsedSeconds: MutableIntState,
    ringProgress: MutableFloatState,
    activeRecording: MutableState<Recording?>,
) {
    // Returns early without resetting elapsedSeconds, so a value from an earlier run stays as it
    // is.
    if (recordingState.value != RecState.RECORDING) return
    elapsedSeconds.intValue = 0
    while (recordingState.value == RecState.RECORDING && elapsedSeconds.intValue < 60) {
        delay(1000)
        elapsedSeconds.intValue++
        ringProgress.floatValue = elapsedSeconds.intValue.toFloat() / 60
        if (elapsedSeconds.intValue >= 60) {
            activeRecording.value?.close()
            // Leaving RECORDING also ends the loop at its next condition check.
            recordingState.value = RecState.STOPPING
        }
    }
}
