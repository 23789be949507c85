/*
 * Keeps one composable lambda built once around the INSTANCE body of its own lock lambda_1 class.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$LockScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(1772833577, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.INSTANCE)
}
