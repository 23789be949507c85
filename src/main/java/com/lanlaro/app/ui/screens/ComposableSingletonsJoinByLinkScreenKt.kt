package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Bodies come from the HelpScreenKt and LockScreenKt holder classes, so those INSTANCE fields must
 * stay in place for this object to load.
 */
object `ComposableSingletons$JoinByLinkScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$24`, false, 1304671949)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$25`, false, 2006742380)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$14`, false, 1862899555)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$15`, false, -1669430955)
}
