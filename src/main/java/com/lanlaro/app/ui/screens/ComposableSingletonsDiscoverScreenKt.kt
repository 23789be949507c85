package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Entries 1 to 4 reuse bodies from the DevicesScreenKt lambda_9 holder, so renaming or removing
 * those INSTANCE fields breaks this object too.
 */
object `ComposableSingletons$DiscoverScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$1`, false, -354776606)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$2`, false, -1733141080)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$3`, false, -1084913623)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$4`, false, 1924440226)
    /**
     * The last two entries draw on the ChatScreenKt lambda_33 holder instead.
     */
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$25`, false, 133511635)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$26`, false, -267814821)
}
