/*
 * Supplies an AnimatedContent transform in which new content fades in while old content fades out.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

/** Cross-fade between status contents. */
private object MessageStatusRowTransform :
    (AnimatedContentTransitionScope<*>) -> ContentTransform {
    /**
     * Every state change gets the same pair of 180 ms fades, started together so old and new
     * content overlap throughout.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ContentTransform =
        fadeIn(animationSpec = tween(durationMillis = 180)) togetherWith
            fadeOut(animationSpec = tween(durationMillis = 180))
}
