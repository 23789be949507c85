package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Pointer-input block that hands taps to the verify-dialog tap action. */
class VerifyDialogTapLambda(
     private val showVerifyDialogDelegate: MutableState<*>
) : suspend (PointerInputScope) -> kotlin.Unit {
    /**
     * Suspends for as long as the pointer-input coroutine runs; that coroutine's cancellation is
     * the only thing that ends it.
     */
    override suspend fun invoke(pointerScope: PointerInputScope) {
        // The holder itself is passed, so each tap acts on the dialog state current at tap time.
        @Suppress("UNCHECKED_CAST")
        pointerScope.tapVerifyAction(showVerifyDialogDelegate as MutableState<Boolean>)
    }
}
