package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the scheduled messages screen.
internal object `ComposableSingletons$ScheduledMessagesScreenKt` {
    /**
     * These nine are built together on first access to this object. None reads another field here,
     * so declaration order does not change initialisation.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$25`, false, 1293833627)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$9`, false, 74785411)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$10`, false, 1931402374)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$11`, false, 656478728)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$26`, false, -443259827)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$27`, false, -534920664)

    @JvmField
    val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$28`, false, 2053234862)

    @JvmField
    val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$29`, false, -643060329)

    /**
     * This is INSTANCE$1 of the search screen's lambda_1$1 holder, not the unsuffixed INSTANCE
     * that the search screen's own lambda_1 wraps.
     */
    @JvmField
    val lambda_9: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$1`, false, -509473418)
}
