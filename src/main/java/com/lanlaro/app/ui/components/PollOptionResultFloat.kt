package com.lanlaro.app.ui.components

import androidx.compose.runtime.mutableFloatStateOf

/**
 * Lambda for the percentage, plain for [kind] 0 and 1, as a float state otherwise.
 */
class PollOptionResultFloat(
    val kind: Int,
    val percentage: Float,
) : Function0<Any> {
    /**
     * Kinds 0 and 1 return the bare Float. Any other kind builds a new float state on every call.
     */
    override fun invoke(): Any = when (kind) {
        0, 1 -> percentage
        else -> mutableFloatStateOf(percentage)
    }
}
