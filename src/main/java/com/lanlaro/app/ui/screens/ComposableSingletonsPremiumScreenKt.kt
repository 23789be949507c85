package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the premium screen.
internal object `ComposableSingletons$PremiumScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(-816983896, false, `ComposableSingletons$PremiumScreenKt$lambda_1$1`.INSTANCE)
}
