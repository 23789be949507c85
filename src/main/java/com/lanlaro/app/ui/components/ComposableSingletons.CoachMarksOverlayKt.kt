/*
 * Wraps one composable block from the ChatDialogsKt$lambda_1$1 holder in a keyed
 * ComposableLambdaImpl exposed as a static field.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$CoachMarksOverlayKt` {
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(-571966660, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$9`)
}
