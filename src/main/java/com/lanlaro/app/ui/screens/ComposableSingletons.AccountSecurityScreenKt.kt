/*
 * Keeps nine composable lambdas as static fields. Each is built once, the first time the object is
 * touched, and is then shared by every reader. Each field pairs a fixed integer key with a
 * singleton block from one of two holder objects. The false flag leaves the runtime's change
 * tracking off for it.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

object `ComposableSingletons$AccountSecurityScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    @JvmField
    val lambda_1 = ComposableLambdaImpl(1698193262, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$2`)

    @JvmField
    val lambda_2 = ComposableLambdaImpl(-1823192401, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$3`)

    /**
     * Suffixes do not follow field numbers. lambda_3 takes INSTANCE$1 from the other holder, so
     * match blocks by holder and suffix, not by position.
     */
    @JvmField
    val lambda_3 = ComposableLambdaImpl(-663069854, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$1`)

    @JvmField
    val lambda_4 = ComposableLambdaImpl(-1048742595, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$4`)

    @JvmField
    val lambda_5 = ComposableLambdaImpl(-1434886823, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$2`)

    @JvmField
    val lambda_6 = ComposableLambdaImpl(1595763828, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$5`)

    @JvmField
    val lambda_7 = ComposableLambdaImpl(1229486920, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$6`)

    @JvmField
    val lambda_8 = ComposableLambdaImpl(1100720602, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$3`)

    @JvmField
    val lambda_9 = ComposableLambdaImpl(-245251196, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$7`)
}
