/*
 * Holds eight composable lambdas that are allocated once when the object loads and then shared.
 * Each one pairs an integer key and a false flag with a body taken from another screen's class.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$MediaSendPreviewScreenKt` {
    /**
     * The first two bodies are INSTANCE$21 and INSTANCE$22 of the lock lambda_1 class, which
     * continues after the gallery holder's INSTANCE$20.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(711269251, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$21`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-1483959615, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$22`)
    /**
     * From here on, the bodies are INSTANCE$2 to INSTANCE$7 of the new-chat lambda_1 class, in
     * field order.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1283645348, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$2`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-233776133, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$3`)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-736624374, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$4`)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(1515195484, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$5`)
    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(1845639903, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$6`)
    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(-2074376282, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$7`)
}
