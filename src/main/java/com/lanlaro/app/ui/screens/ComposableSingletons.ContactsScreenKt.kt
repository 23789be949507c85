/*
 * Holds the contacts screen's composable lambdas as singleton ComposableLambdaImpl wrappers, which
 * are created together on first access to the object and returned unchanged on every read. Its
 * blocks come from the same ChatScreenLambda4 and ChatScreenLambda33 holders the chat screen uses,
 * at instances that screen does not reference.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Singleton composable lambdas for the contacts screen. */
internal object `ComposableSingletons$ContactsScreenKt` {
    internal val lambda_1 = ComposableLambdaImpl(block = ChatScreenLambda4.instance9, tracked = false, key = 670444540)
    internal val lambda_2 = ComposableLambdaImpl(block = ChatScreenLambda4.instance11, tracked = false, key = -1945250390)
    internal val lambda_3 = ComposableLambdaImpl(block = ChatScreenLambda4.instance12, tracked = false, key = -1653847779)
    internal val lambda_4 = ComposableLambdaImpl(block = ChatScreenLambda4.instance13, tracked = false, key = -181569186)
    internal val lambda_5 = ComposableLambdaImpl(block = ChatScreenLambda33.instance12, tracked = false, key = 2145995150)
    internal val lambda_6 = ComposableLambdaImpl(block = ChatScreenLambda33.instance13, tracked = false, key = -1460199680)
    internal val lambda_7 = ComposableLambdaImpl(block = ChatScreenLambda33.instance14, tracked = false, key = -514927414)
    internal val lambda_8 = ComposableLambdaImpl(block = ChatScreenLambda33.instance15, tracked = false, key = 1286801262)
    internal val lambda_9 = ComposableLambdaImpl(block = ChatScreenLambda33.instance16, tracked = false, key = -843507931)
    /**
     * lambda_10 takes instance10 and lambda_11 takes instance11 after the higher instances above,
     * so the order of the fields does not follow the order of the instances.
     */
    internal val lambda_10 = ComposableLambdaImpl(block = ChatScreenLambda4.instance10, tracked = false, key = 25174204)
    internal val lambda_11 = ComposableLambdaImpl(block = ChatScreenLambda33.instance11, tracked = false, key = 536606607)
}
