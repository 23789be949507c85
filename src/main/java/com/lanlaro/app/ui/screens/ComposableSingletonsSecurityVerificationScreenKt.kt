/*
 * Holds three composable lambda wrappers for the security verification screen, created once on
 * first access. They wrap INSTANCE$7 and INSTANCE$8 of the Search lambda_1$1 holder and
 * INSTANCE$13 of the Search lambda_6$1 holder.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the security verification screen.
internal object `ComposableSingletons$SecurityVerificationScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(-2058732215, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$7`)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(1411285992, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$8`)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(256857108, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$13`)
}
