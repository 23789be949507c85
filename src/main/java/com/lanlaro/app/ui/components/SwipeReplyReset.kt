/*
 * Ends a swipe-to-reply gesture: it replies if the offset reached the threshold, springs the
 * offset back to zero, then clears the haptic flag.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Message

internal suspend fun resetSwipe(
    swipeOffset: Animatable<Float, AnimationVector1D>,
    swipeThresholdPx: Float,
    onReply: ((Message) -> Unit)?,
    message: Message,
    hasTriggeredHaptic: MutableState<Boolean>
) {
    // With a threshold of 80 and an offset of 96 the reply fires; at 40 it does not, and both
    // spring back.
    if (swipeOffset.value >= swipeThresholdPx) {
        onReply?.invoke(message)
    }

    swipeOffset.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.6f,
            stiffness = 400f
        )
    )

    hasTriggeredHaptic.value = false
}
