/*
 * Keeps one composable lambda built once around the INSTANCE body of its own help lambda_1 class.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$HelpScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-233835172, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.INSTANCE)
}
