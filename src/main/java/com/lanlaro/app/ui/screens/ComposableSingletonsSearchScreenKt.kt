/*
 * Holds eight composable lambda wrappers for the search screen, initialized together on first
 * access and reused across recompositions. Six bodies come from the Search lambda_1$1 holder and
 * two from the Search lambda_6$1 holder.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the search screen.
internal object `ComposableSingletons$SearchScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(148972935, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.INSTANCE)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(-1798379095, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$2`)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(-1221183382, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$3`)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(-779037917, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$4`)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(-1008742672, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$5`)

    /**
     * lambda_6 takes the holder's plain INSTANCE field rather than a numbered one, and lambda_7
     * then continues the other holder at INSTANCE$6.
     */
    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(-147147006, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.INSTANCE)

    @JvmField
    val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(1907058778, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$6`)

    /**
     * lambda_8 takes INSTANCE$12, one past the INSTANCE$11 that the scheduled messages screen uses
     * from the same holder.
     */
    @JvmField
    val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(1207388184, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$12`)
}
