package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Field suffixes do not follow declaration order: lambda_10 takes OnboardingScreenKt INSTANCE$2,
 * while lambda_2 takes $3 and lambda_9 takes $4. Renumbering the fields by position would swap
 * bodies.
 */
object `ComposableSingletons$MediaViewerScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$OnboardingScreenKt$lambda_1$1`.`INSTANCE$1`, false, -1627444730)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$OnboardingScreenKt$lambda_1$1`.`INSTANCE$3`, false, -859023216)
    /**
     * Entries 3 to 8 use NewChatScreenKt fields $8 to $13, following the send preview screen's $7.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$8`, false, 750673242)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$9`, false, -991467311)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$10`, false, -1870718475)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$11`, false, -733746272)
    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$12`, false, 226872728)
    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$13`, false, 523442421)
    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$OnboardingScreenKt$lambda_1$1`.`INSTANCE$4`, false, -1614079975)
    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$OnboardingScreenKt$lambda_1$1`.`INSTANCE$2`, false, -378659677)
}
