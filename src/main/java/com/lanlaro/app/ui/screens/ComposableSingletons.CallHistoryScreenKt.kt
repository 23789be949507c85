/*
 * Holds two composable lambdas as static fields. Each pairs a fixed key with a singleton block,
 * and the two blocks come from different holder objects.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

object `ComposableSingletons$CallHistoryScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    @JvmField
    val lambda_1 = ComposableLambdaImpl(1134726243, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$9`)

    @JvmField
    val lambda_2 = ComposableLambdaImpl(-1763649491, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$4`)
}
