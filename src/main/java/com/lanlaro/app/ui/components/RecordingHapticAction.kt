/*
 * Builds a callback that gives long-press haptic feedback and updates the shared recording-lock
 * flag, with the variant choosing the ordering and whether the lock is set or flipped.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

// variant 0 locks then vibrates, 1 vibrates then locks, any other vibrates and toggles the lock
internal fun RecordingHapticAction(
    haptic: HapticFeedback,
    recordingLocked: MutableState<Boolean>,
    variant: Int
): () -> Unit = object : () -> Unit {
    override fun invoke() {
        // The variant is captured when the object is built and checked again on each invoke.
        when (variant) {
            0 -> {
                recordingLocked.value = true
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            }
            1 -> {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                recordingLocked.value = true
            }
            else -> {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                // Toggling means repeated calls alternate the lock, e.g. false becomes true, then
                // false again.
                recordingLocked.value = !recordingLocked.value
            }
        }
    }
}
