/*
 * Springs a caller-owned scale animatable from its current value up to 1.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

private suspend fun animateEntryScale(entryScale: Animatable<Float, AnimationVector1D>) {
    // A damping ratio below 1 makes the scale overshoot 1 before settling.
    entryScale.animateTo(
        targetValue = 1f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 800f)
    )
}
