package com.lanlaro.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope

import com.lanlaro.app.data.model.Message

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Gesture body passed into [pointerInput].
 *
 * Encapsulates the state captured by the pointer-input lambda (animations,
 * scope, callbacks, threshold metrics) so the suspending gesture loop becomes
 * a single call on a function object.  Every captured value is a `val`
 * passed in via the primary constructor, while the [PointerInputScope]
 * receiver of [invoke] runs the horizontal drag detection.
 */
class SwipeGestureScope(
        private val swipeScope: CoroutineScope,
        private val swipeOffset: Animatable<Float, AnimationVector1D>,
        private val swipeThresholdPx: Float,
        private val onReply: (Message) -> Unit,
        private val message: Message,
        private val hasTriggeredHaptic: MutableState<Boolean>,
        private val maxSwipePx: Float,
        private val hapticFeedback: HapticFeedback,
) {
    /**
     * This is a member extension, so a caller needs both a SwipeGestureScope and a
     * PointerInputScope as receivers. The handlers are rebuilt each time the pointer-input block
     * restarts.
     */
    suspend fun PointerInputScope.invoke() {
        // onDragEnd, onDragCancel and onHorizontalDrag handlers.
        val endHandler = SwipeReplyLauncher(
                swipeScope = swipeScope,
                swipeOffset = swipeOffset,
                swipeThresholdPx = swipeThresholdPx,
                onReply = onReply,
                message = message,
                hasTriggeredHaptic = hasTriggeredHaptic,
        )
        // Spring the bubble back when the drag is cancelled.
        val cancelHandler: () -> Unit = {
            swipeScope.launch { ResetSwipeAction(swipeOffset, hasTriggeredHaptic) }
        }
        // All three handlers share swipeOffset and hasTriggeredHaptic. Cancel only springs back
        // and never calls onReply; reply handling sits only with endHandler.
        val dragHandler = DragSwipeHandler(
                swipeScope = swipeScope,
                swipeOffset = swipeOffset,
                maxSwipePx = maxSwipePx,
                swipeThresholdPx = swipeThresholdPx,
                hapticFeedback = hapticFeedback,
                hasTriggeredHaptic = hasTriggeredHaptic,
        )

        // This keeps handling one drag after another until the pointer-input coroutine is
        // cancelled. It does not return after a single swipe. onDragStart keeps its default.
        detectHorizontalDragGestures(
                onDragEnd = endHandler,
                onDragCancel = cancelHandler,
                onHorizontalDrag = dragHandler,
        )
    }
}
