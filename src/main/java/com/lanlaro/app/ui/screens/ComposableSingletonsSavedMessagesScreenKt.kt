/*
 * Holds six composable lambda wrappers for the saved messages screen, created together on first
 * access of the object and reused unchanged. Five bodies are INSTANCE$20 through INSTANCE$24 of
 * the Register lambda_1$1 holder, taken in field order. The exception is lambda_5, which takes the
 * Search holder's INSTANCE$8, after which lambda_6 resumes at INSTANCE$24.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the saved messages screen.
internal object `ComposableSingletons$SavedMessagesScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(43923634, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$20`)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(1952655344, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$21`)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(-1335630705, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$22`)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(-937444810, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$23`)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(44851210, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$8`)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(-1817711712, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$24`)
}
