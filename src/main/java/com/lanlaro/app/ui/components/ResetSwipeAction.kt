package com.lanlaro.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/**
 * Reset the swipe offset back to the origin with a spring animation.
 *
 * The haptic-trigger flag is cleared afterwards so the next crossing into
 * the threshold zone can fire a fresh vibration.
 */
suspend fun CoroutineScope.ResetSwipeAction(
        swipeOffset: Animatable<Float, AnimationVector1D>,
        hasTriggeredHaptic: MutableState<Boolean>
) {
    // animateTo suspends until the spring settles. A snapTo from a new drag cancels it, so the
    // flag below is never cleared here. Damping under 1 lets the row overshoot slightly past zero.
    swipeOffset.animateTo(
            0f,
            spring(
                    dampingRatio = 0.6f,
                    stiffness = 400f,
            ),
    )
    // Re-arms the haptic only once the row is fully back at the origin.
    hasTriggeredHaptic.value = false
}
