/*
 * Holds ten composable lambdas that are created once and reused on each recomposition. The bodies
 * come from two classes: the onboarding lambda_1 class and the new-chat lambda_1 class. Field
 * order does not match INSTANCE numbering here, so moving or renaming a field can silently swap
 * which body a caller gets.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$MediaViewerScreenKt` {
    /**
     * lambda_1 uses the onboarding class's INSTANCE$1, and lambda_2 uses its INSTANCE$3.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-1627444730, false, `ComposableSingletons$OnboardingScreenKt$lambda_1$1`.`INSTANCE$1`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-859023216, false, `ComposableSingletons$OnboardingScreenKt$lambda_1$1`.`INSTANCE$3`)
    /**
     * lambda_3 to lambda_8 use INSTANCE$8 to INSTANCE$13 of the new-chat lambda_1 class, which
     * continues after the send-preview holder's INSTANCE$7.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(750673242, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$8`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-991467311, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$9`)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-1870718475, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$10`)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(-733746272, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$11`)
    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(226872728, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$12`)
    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(523442421, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$13`)
    /**
     * lambda_9 takes the onboarding INSTANCE$4, and lambda_10 takes INSTANCE$2. The onboarding
     * bodies are therefore spread across fields 1, 2, 9 and 10 in the order 1, 3, 4, 2.
     */
    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(-1614079975, false, `ComposableSingletons$OnboardingScreenKt$lambda_1$1`.`INSTANCE$4`)
    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(-378659677, false, `ComposableSingletons$OnboardingScreenKt$lambda_1$1`.`INSTANCE$2`)
}
