package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Entries 1 and 2 use LockScreenKt fields $21 and $22, right after the gallery screen's $20.
 * Entries 3 to 8 use NewChatScreenKt fields $2 to $7. Changing those field names changes which
 * body each entry gets.
 */
object `ComposableSingletons$MediaSendPreviewScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$21`, false, 711269251)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$22`, false, -1483959615)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$2`, false, -1283645348)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$3`, false, -233776133)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$4`, false, -736624374)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$5`, false, 1515195484)
    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$6`, false, 1845639903)
    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$7`, false, -2074376282)
}
