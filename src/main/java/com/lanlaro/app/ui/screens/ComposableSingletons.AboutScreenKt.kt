/*
 * Holds one composable lambda, built once when the object is first accessed and then read as a
 * plain static field.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

object `ComposableSingletons$AboutScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    @JvmField
    val lambda_1 = ComposableLambdaImpl(-1019037636, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$1`)
}
