package com.lanlaro.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputChange

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Function object implementing the `(PointerInputChange, Float) -> Unit`
 * signature that [detectHorizontalDragGestures] expects as its
 * onHorizontalDrag callback.
 *
 * It computes the new swipe offset live as the user drags and triggers haptic
 * feedback the first time the offset crosses [swipeThresholdPx], giving the
 * classic "ready-to-act" tactile cue.
 */
class DragSwipeHandler(
        private val swipeScope: CoroutineScope,
        private val swipeOffset: Animatable<Float, AnimationVector1D>,
        private val maxSwipePx: Float,
        private val swipeThresholdPx: Float,
        private val hapticFeedback: HapticFeedback,
        private val hasTriggeredHaptic: MutableState<Boolean>,
) : (PointerInputChange, Float) -> Unit {
    /**
     * Only dragAmount is used. The change is neither read nor consumed.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // snapTo suspends but this callback does not, so each drag event starts its own coroutine
        // in swipeScope. The update runs when that coroutine runs, not inside this call.
        swipeScope.launch {
            // hasTriggeredHaptic is the same MutableState that the reset and end paths clear, so
            // all of them share one haptic arm/disarm state.
            DragSwipeUpdate(
                    swipeOffset = swipeOffset,
                    dragAmount = dragAmount,
                    maxSwipePx = maxSwipePx,
                    swipeThresholdPx = swipeThresholdPx,
                    hapticFeedback = hapticFeedback,
                    hasTriggeredHaptic = hasTriggeredHaptic,
            )
        }
    }
}
