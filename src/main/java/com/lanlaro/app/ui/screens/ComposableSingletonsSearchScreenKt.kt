package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the search screen.
internal object `ComposableSingletons$SearchScreenKt` {
    /**
     * lambda_1 and lambda_6 wrap the unsuffixed INSTANCE of holders named after themselves. The
     * other six use suffixed instances from those same two holders.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_1$1`.INSTANCE, false, 148972935)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$2`, false, -1798379095)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$3`, false, -1221183382)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$4`, false, -779037917)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$5`, false, -1008742672)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.INSTANCE, false, -147147006)

    @JvmField
    val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$6`, false, 1907058778)

    /**
     * This takes INSTANCE$12; $13 of the same holder belongs to the security verification screen.
     */
    @JvmField
    val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$12`, false, 1207388184)
}
