package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

/**
 * Singleton holder for this screen's nine composable lambdas. All of them are created together on
 * first access and then reused.
 */
object `ComposableSingletons$AccountSecurityScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    /**
     * Field numbers do not track the body's suffix: lambda_1 uses INSTANCE$2. The bodies come from
     * two shared holder classes.
     */
    @JvmField
    val lambda_1 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$2`, false, 1698193262)

    @JvmField
    val lambda_2 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$3`, false, -1823192401)

    @JvmField
    val lambda_3 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$1`, false, -663069854)

    @JvmField
    val lambda_4 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$4`, false, -1048742595)

    @JvmField
    val lambda_5 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$2`, false, -1434886823)

    @JvmField
    val lambda_6 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$5`, false, 1595763828)

    @JvmField
    val lambda_7 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$6`, false, 1229486920)

    @JvmField
    val lambda_8 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$3`, false, 1100720602)

    @JvmField
    val lambda_9 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$7`, false, -245251196)
}
