package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

object `ComposableSingletons$CallLinkJoinScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    @JvmField
    val lambda_1 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$10`, false, -1349025939)

    @JvmField
    val lambda_2 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$11`, false, -421011474)

    @JvmField
    val lambda_3 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$12`, false, 1694333256)

    /**
     * From here on, bodies come from the CallLinksScreen holder class, though this object serves a
     * different screen.
     */
    @JvmField
    val lambda_4 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$5`, false, 316009550)

    @JvmField
    val lambda_5 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$6`, false, -489958364)

    @JvmField
    val lambda_6 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$7`, false, 646551284)

    @JvmField
    val lambda_7 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$8`, false, 2108740721)

    @JvmField
    val lambda_8 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$9`, false, 701272208)

    @JvmField
    val lambda_9 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$10`, false, 1793191570)
}
