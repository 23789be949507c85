package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The first entry uses the LockScreenKt holder. The other four use consecutive HelpScreenKt holder
 * fields, $26 through $29.
 */
object `ComposableSingletons$LoginScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$16`, false, -2056027775)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$26`, false, 53915418)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$27`, false, -1884623879)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$28`, false, -1200221640)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$29`, false, -2020713169)
}
