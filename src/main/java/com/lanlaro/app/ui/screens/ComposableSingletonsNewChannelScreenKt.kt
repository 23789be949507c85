/*
 * Holds five composable lambdas that are built once on first access to the object. Each one is
 * exposed as a static field so callers share the same instance.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$NewChannelScreenKt` {
    /**
     * All five bodies are INSTANCE$14 to INSTANCE$18 of the new-chat lambda_1 class, in field
     * order, following the viewer holder's INSTANCE$13.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-1790814054, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$14`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-594639013, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$15`)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1134165992, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$16`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(268107521, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$17`)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(1740267705, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$18`)
}
