/*
 * Holds four composable lambdas that are created once on first access. lambda_1 and lambda_2 use
 * INSTANCE$24 and INSTANCE$25 of the help lambda_1 class.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$JoinByLinkScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(1304671949, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$24`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(2006742380, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$25`)
    /**
     * lambda_3 and lambda_4 switch to the lock screen lambda_1 class, using INSTANCE$14 and
     * INSTANCE$15.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(1862899555, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$14`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-1669430955, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$15`)
}
