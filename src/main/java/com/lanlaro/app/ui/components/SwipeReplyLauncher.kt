/*
 * Starts the end-of-swipe step of a reply gesture as a coroutine in the given scope, because
 * resetSwipe suspends while its spring animation runs. The launcher carries everything resetSwipe
 * reads and writes: the shared swipe offset, the threshold, the reply callback, the message and
 * the haptic flag.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SwipeReplyLauncher(
    private val swipeScope: CoroutineScope,
    private val swipeOffset: Animatable<Float, AnimationVector1D>,
    private val swipeThresholdPx: Float,
    private val onReply: ((Message) -> Unit)?,
    private val message: Message,
    private val hasTriggeredHaptic: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        swipeScope.launch {
            resetSwipe(
                swipeOffset = swipeOffset,
                swipeThresholdPx = swipeThresholdPx,
                onReply = onReply,
                message = message,
                hasTriggeredHaptic = hasTriggeredHaptic
            )
        }
    }
}
