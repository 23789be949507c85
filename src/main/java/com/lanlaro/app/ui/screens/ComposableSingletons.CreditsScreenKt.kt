/*
 * Holds the credits screen's composable lambdas as singleton ComposableLambdaImpl wrappers. The
 * first two wrap ChatScreenLambda4 instance21 and instance22.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Singleton composable lambdas for the credits screen. */
internal object `ComposableSingletons$CreditsScreenKt` {
    internal val lambda_1 = ComposableLambdaImpl(block = ChatScreenLambda4.instance21, tracked = false, key = 157843362)
    internal val lambda_2 = ComposableLambdaImpl(block = ChatScreenLambda4.instance22, tracked = false, key = -1320828991)
    /**
     * The holder switches to ChatScreenLambda33 here, continuing after the instance16 that the
     * contacts screen uses.
     */
    internal val lambda_3 = ComposableLambdaImpl(block = ChatScreenLambda33.instance17, tracked = false, key = -1291442590)
    internal val lambda_4 = ComposableLambdaImpl(block = ChatScreenLambda33.instance18, tracked = false, key = 572860550)
    internal val lambda_5 = ComposableLambdaImpl(block = ChatScreenLambda33.instance19, tracked = false, key = 1678926589)
}
