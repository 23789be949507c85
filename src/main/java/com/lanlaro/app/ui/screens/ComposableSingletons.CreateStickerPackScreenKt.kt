/*
 * Holds the sticker pack creation screen's composable lambdas as singleton ComposableLambdaImpl
 * wrappers over ChatScreenLambda4 instance14 through instance20. Each field has its own group key
 * and no invalidation tracking.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Singleton composable lambdas for the sticker pack creation screen. */
internal object `ComposableSingletons$CreateStickerPackScreenKt` {
    /**
     * Unlike the chat and contacts screens, field order and instance order match here: lambda_n
     * uses instance(n+13), so lambda_1 uses instance14 and lambda_7 uses instance20.
     */
    internal val lambda_1 = ComposableLambdaImpl(block = ChatScreenLambda4.instance14, tracked = false, key = 615461621)
    internal val lambda_2 = ComposableLambdaImpl(block = ChatScreenLambda4.instance15, tracked = false, key = 638366420)
    internal val lambda_3 = ComposableLambdaImpl(block = ChatScreenLambda4.instance16, tracked = false, key = 1905212438)
    internal val lambda_4 = ComposableLambdaImpl(block = ChatScreenLambda4.instance17, tracked = false, key = -592304395)
    internal val lambda_5 = ComposableLambdaImpl(block = ChatScreenLambda4.instance18, tracked = false, key = 88111373)
    internal val lambda_6 = ComposableLambdaImpl(block = ChatScreenLambda4.instance19, tracked = false, key = 861153324)
    internal val lambda_7 = ComposableLambdaImpl(block = ChatScreenLambda4.instance20, tracked = false, key = 939064532)
}
