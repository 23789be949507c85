/*
 * Keeps nine composable lambdas as static fields, created once on first access of the object and
 * shared afterwards. Each pairs a fixed integer key with a singleton block and the false tracking
 * flag. The first three take blocks INSTANCE$10 to INSTANCE$12 from the ChatScreen holder.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

object `ComposableSingletons$CallLinkJoinScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    @JvmField
    val lambda_1 = ComposableLambdaImpl(-1349025939, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$10`)

    @JvmField
    val lambda_2 = ComposableLambdaImpl(-421011474, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$11`)

    @JvmField
    val lambda_3 = ComposableLambdaImpl(1694333256, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$12`)

    /**
     * From here to the end, every block comes from the CallLinksScreenKt holder. Suffixes
     * INSTANCE$5 to INSTANCE$10 run in field order.
     */
    @JvmField
    val lambda_4 = ComposableLambdaImpl(316009550, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$5`)

    @JvmField
    val lambda_5 = ComposableLambdaImpl(-489958364, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$6`)

    @JvmField
    val lambda_6 = ComposableLambdaImpl(646551284, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$7`)

    @JvmField
    val lambda_7 = ComposableLambdaImpl(2108740721, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$8`)

    @JvmField
    val lambda_8 = ComposableLambdaImpl(701272208, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$9`)

    @JvmField
    val lambda_9 = ComposableLambdaImpl(1793191570, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$10`)
}
