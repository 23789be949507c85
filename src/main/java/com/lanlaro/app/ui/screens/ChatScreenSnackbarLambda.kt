/*
 * Draws a SnackbarHost bound to the captured SnackbarHostState, as a composable lambda that takes
 * a Composer and change flags. Id 0 passes ComposableSingletonsChatScreen.lambda_33 as the third
 * argument along with its own trailing ints. Ids 1, 2 and every other id make an identical call
 * with null and the same ints, so they render the same way.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import kotlin.TuplesKt
import kotlin.jvm.functions.Function2

class ChatScreenSnackbarLambda(
    val snackbarHostState: SnackbarHostState,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // When the masked change bits equal 2 and the composer is skipping, the group is
                // closed with skipToGroupEnd and the host is not drawn again.
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // This is the only branch that passes a content lambda instead of null.
                TuplesKt.SnackbarHost(snackbarHostState, null, ComposableSingletonsChatScreen.lambda_33, composer, 390, 2)
                return
            }
            1 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                TuplesKt.SnackbarHost(snackbarHostState, null, null, composer, 6, 6)
                return
            }
            2 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                TuplesKt.SnackbarHost(snackbarHostState, null, null, composer, 6, 6)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                TuplesKt.SnackbarHost(snackbarHostState, null, null, composer, 6, 6)
                return
            }
        }
    }
}
