package com.lanlaro.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * Apply a live drag delta to the row offset, constrained to the configured
 * maximum display distance.
 *
 * The [coerceIn] clamp stops the offset from growing past [maxSwipePx].
 * Haptic feedback fires exactly once when the offset crosses
 * [swipeThresholdPx] and the matching flag is cleared when the user pulls
 * back below the threshold, so the cue can re-trigger on the next crossing.
 */
suspend fun DragSwipeUpdate(
        swipeOffset: Animatable<Float, AnimationVector1D>,
        dragAmount: Float,
        maxSwipePx: Float,
        swipeThresholdPx: Float,
        hapticFeedback: HapticFeedback,
        hasTriggeredHaptic: MutableState<Boolean>,
) {
    // Leftward drags cannot push the row past the origin: with prev 10 and a drag of -30 the
    // offset clamps to 0.
    val prevOffset = swipeOffset.value
    // Clamp the displayed offset to [0, maxSwipePx].
    val newOffset = (prevOffset + dragAmount).coerceIn(0f, maxSwipePx)
    // snapTo jumps with no animation and cancels any spring still running on this Animatable.
    swipeOffset.snapTo(newOffset)

    // With a threshold of 60, moving 50→70 fires once and 70→90 stays silent.
    if (newOffset >= swipeThresholdPx && !hasTriggeredHaptic.value) {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        hasTriggeredHaptic.value = true
    } else if (newOffset < swipeThresholdPx) {
        // Dropping back to 55 clears the flag, so the next crossing vibrates again.
        hasTriggeredHaptic.value = false
    }
}
