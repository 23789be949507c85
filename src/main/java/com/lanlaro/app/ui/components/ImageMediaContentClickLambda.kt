package com.lanlaro.app.ui.components

import android.content.Context

import androidx.compose.runtime.MutableState

import com.lanlaro.app.data.ViewOnceTracker
import com.lanlaro.app.data.model.Message

/**
 * Reveals a view-once image and, if it burns for this user, marks it consumed.
 */
internal class ImageMediaContentClickLambda(
    private val burnsForMe: Boolean,
    private val voCtx: Context,
    private val message: Message,
    private val viewOnceRevealed: MutableState<Boolean>
) {
    operator fun invoke() {
    // The reveal is always set. Consumption is recorded against message.id only when burnsForMe is
    // true.
    viewOnceRevealed.value = true
                        if (burnsForMe) {
                            ViewOnceTracker.INSTANCE.markConsumed(voCtx, message.id)
                        }
    }
}
