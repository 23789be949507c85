/*
 * Holds five composable lambdas that are built once and read through static fields. Their bodies
 * come from two classes that other holders also draw on.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$LoginScreenKt` {
    /**
     * lambda_1 uses the lock lambda_1 class's INSTANCE$16. lambda_2 to lambda_5 use INSTANCE$26 to
     * INSTANCE$29 of the help lambda_1 class.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-2056027775, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$16`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(53915418, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$26`)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1884623879, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$27`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-1200221640, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$28`)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-2020713169, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$29`)
}
