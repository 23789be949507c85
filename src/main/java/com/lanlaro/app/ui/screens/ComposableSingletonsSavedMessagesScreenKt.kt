package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the saved messages screen.
internal object `ComposableSingletons$SavedMessagesScreenKt` {
    /**
     * All six bodies come from holders named after other screens: $20 to $24 of the register
     * holder in order, with the search holder's INSTANCE$8 at lambda_5.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$20`, false, 43923634)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$21`, false, 1952655344)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$22`, false, -1335630705)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$23`, false, -937444810)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$8`, false, 44851210)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$24`, false, -1817711712)
}
