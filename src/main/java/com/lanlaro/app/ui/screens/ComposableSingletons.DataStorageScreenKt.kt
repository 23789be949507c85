/*
 * Holds the data and storage screen's three composable lambdas as singleton ComposableLambdaImpl
 * wrappers over ChatScreenLambda4 instance23 to instance25, all created once on first access to
 * the object.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Singleton composable lambdas for the data and storage screen. */
internal object `ComposableSingletons$DataStorageScreenKt` {
    internal val lambda_1 = ComposableLambdaImpl(block = ChatScreenLambda4.instance23, tracked = false, key = 394143569)
    internal val lambda_2 = ComposableLambdaImpl(block = ChatScreenLambda4.instance24, tracked = false, key = 1048193430)
    internal val lambda_3 = ComposableLambdaImpl(block = ChatScreenLambda4.instance25, tracked = false, key = 259579085)
}
