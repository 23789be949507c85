/*
 * Holds one composable lambda whose block is a shared singleton. The field is created once and
 * exposed without a getter.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

object `ComposableSingletons$AppearanceScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    @JvmField
    val lambda_1 = ComposableLambdaImpl(-779943187, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$8`)
}
