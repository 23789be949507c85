/*
 * Clears the recording lock once recording stops; while recording, the flag is left as is.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState

internal fun resetRecordingLocked(
    isRecording: Boolean,
    recordingLocked: MutableState<Boolean>,
) {
    if (!isRecording) recordingLocked.value = false
}
