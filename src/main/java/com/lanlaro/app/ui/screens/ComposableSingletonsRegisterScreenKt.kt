package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the register screen.
internal object `ComposableSingletons$RegisterScreenKt` {
    /**
     * Only lambda_1 here uses its own holder's unsuffixed INSTANCE. The rest point at suffixed
     * instances, some in the search screen's holder.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.INSTANCE, false, 2133434326)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$5`, false, -1402374097)

    /**
     * Suffixes are out of step with field order: lambda_3 takes $15, while lambda_10 to lambda_13
     * take $11 to $14.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$15`, false, -570949989)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$6`, false, -859056601)

    /**
     * lambda_5 to lambda_8 take $16 to $19 in sequence. Each integer here differs from every other
     * one in these objects, so move it together with its lambda.
     */
    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$16`, false, -1084882667)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$17`, false, 1061683798)

    @JvmField
    val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$18`, false, 1565048958)

    @JvmField
    val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$19`, false, -1463847553)

    @JvmField
    val lambda_9: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$7`, false, 850637888)

    @JvmField
    val lambda_10: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$11`, false, 1511923283)

    @JvmField
    val lambda_11: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$12`, false, -1831212174)

    @JvmField
    val lambda_12: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$13`, false, 1123858442)

    @JvmField
    val lambda_13: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$14`, false, 1006221673)

    /**
     * This takes the search holder's INSTANCE$4, lower than the $5 to $7 used by earlier fields.
     */
    @JvmField
    val lambda_14: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$4`, false, -1898518220)
}
