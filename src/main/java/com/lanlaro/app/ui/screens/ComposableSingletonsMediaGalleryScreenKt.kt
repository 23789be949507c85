package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The first entry comes from the NewChatScreenKt holder, and the remaining four come from
 * consecutive LockScreenKt fields, $17 to $20.
 */
object `ComposableSingletons$MediaGalleryScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$1`, false, -1882867510)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$17`, false, -1243126261)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$18`, false, -1003757895)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$19`, false, 613767477)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$20`, false, 1005443767)
}
