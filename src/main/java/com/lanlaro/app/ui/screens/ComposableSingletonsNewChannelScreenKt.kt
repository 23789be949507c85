package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * These entries continue the NewChatScreenKt holder at $14 to $18, right after the media viewer's
 * $13. Those fields are shared by name across several screens.
 */
object `ComposableSingletons$NewChannelScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$14`, false, -1790814054)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$15`, false, -594639013)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$16`, false, -1134165992)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$17`, false, 268107521)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$18`, false, 1740267705)
}
