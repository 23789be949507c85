/*
 * Holds five composable lambdas, created together the first time the object is touched, for reuse
 * across recompositions.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$MediaGalleryScreenKt` {
    /**
     * lambda_1 draws on the new-chat lambda_1 class as INSTANCE$1. lambda_2 to lambda_5 use
     * INSTANCE$17 to INSTANCE$20 of the lock lambda_1 class.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-1882867510, false, `ComposableSingletons$NewChatScreenKt$lambda_1$1`.`INSTANCE$1`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-1243126261, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$17`)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1003757895, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$18`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(613767477, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$19`)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(1005443767, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$20`)
}
