/*
 * Holds nine composable lambda wrappers for the scheduled messages screen, built once when the
 * object is first used. The bodies come from three holders: the Register lambda_1$1 holder
 * supplies INSTANCE$25 to INSTANCE$29, the Search lambda_6$1 holder supplies INSTANCE$9 to
 * INSTANCE$11, and the Search lambda_1$1 holder supplies INSTANCE$1.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the scheduled messages screen.
internal object `ComposableSingletons$ScheduledMessagesScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(1293833627, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$25`)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(74785411, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$9`)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(1931402374, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$10`)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(656478728, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$11`)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(-443259827, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$26`)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(-534920664, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$27`)

    @JvmField
    val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(2053234862, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$28`)

    @JvmField
    val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(-643060329, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$29`)

    /**
     * This is the only wrapper in this object that draws on the Search lambda_1$1 holder. Its key,
     * like every key here, must stay unchanged for Compose to keep matching the content it
     * produced.
     */
    @JvmField
    val lambda_9: ComposableLambdaImpl =
        ComposableLambdaImpl(-509473418, false, `ComposableSingletons$SearchScreenKt$lambda_1$1`.`INSTANCE$1`)
}
