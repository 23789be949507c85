/*
 * Holds fourteen composable lambda wrappers for the register screen, each created once when the
 * object is first loaded and shared across recompositions. Ten bodies come from the Register
 * lambda_1$1 holder and four from the Search lambda_6$1 holder, interleaved in declaration order.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the register screen.
internal object `ComposableSingletons$RegisterScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(2133434326, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.INSTANCE)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(-1402374097, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$5`)

    /**
     * The false flag tells the wrapper not to track the scopes that invoke it, so replacing its
     * body would not trigger recomposition. These bodies are assigned once here and are never
     * replaced.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(-570949989, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$15`)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(-859056601, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$6`)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(-1084882667, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$16`)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(1061683798, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$17`)

    @JvmField
    val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(1565048958, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$18`)

    @JvmField
    val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(-1463847553, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$19`)

    @JvmField
    val lambda_9: ComposableLambdaImpl =
        ComposableLambdaImpl(850637888, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$7`)

    /**
     * lambda_10 to lambda_13 wrap INSTANCE$11 to INSTANCE$14, while lambda_3 and lambda_5 to
     * lambda_8 use INSTANCE$15 to INSTANCE$19, so the suffixes do not follow field order.
     */
    @JvmField
    val lambda_10: ComposableLambdaImpl =
        ComposableLambdaImpl(1511923283, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$11`)

    @JvmField
    val lambda_11: ComposableLambdaImpl =
        ComposableLambdaImpl(-1831212174, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$12`)

    @JvmField
    val lambda_12: ComposableLambdaImpl =
        ComposableLambdaImpl(1123858442, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$13`)

    @JvmField
    val lambda_13: ComposableLambdaImpl =
        ComposableLambdaImpl(1006221673, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$14`)

    @JvmField
    val lambda_14: ComposableLambdaImpl =
        ComposableLambdaImpl(-1898518220, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$4`)
}
