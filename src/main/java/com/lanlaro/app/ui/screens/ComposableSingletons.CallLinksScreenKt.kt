package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

/**
 * Holds twenty-one composable lambdas for this screen, all created in one pass when the object
 * first loads.
 */
object `ComposableSingletons$CallLinksScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    @JvmField
    val lambda_1 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$13`, false, -408923942)

    /**
     * lambda_2 uses the holder's plain INSTANCE, named after this field. The holder's numbered
     * instances are spread across several screen objects.
     */
    @JvmField
    val lambda_2 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.INSTANCE, false, 381171300)

    /**
     * Suffix numbers do not follow field order. lambda_3 to lambda_5 take 18 to 20, and lambda_10
     * onward restart at 11.
     */
    @JvmField
    val lambda_3 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$18`, false, 13635056)

    @JvmField
    val lambda_4 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$19`, false, -495180481)

    @JvmField
    val lambda_5 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$20`, false, -1216099903)

    /**
     * Fields alternate between the two holder classes, so check the class as well as the suffix
     * before swapping a body.
     */
    @JvmField
    val lambda_6 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$19`, false, -1949666938)

    @JvmField
    val lambda_7 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$20`, false, 1984840647)

    @JvmField
    val lambda_8 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$21`, false, -103499256)

    @JvmField
    val lambda_9 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$22`, false, 1598276273)

    @JvmField
    val lambda_10 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$11`, false, 63900265)

    @JvmField
    val lambda_11 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$12`, false, 2125650297)

    @JvmField
    val lambda_12 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$13`, false, -349630271)

    @JvmField
    val lambda_13 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$14`, false, -60810881)

    @JvmField
    val lambda_14 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$14`, false, 1078784730)

    @JvmField
    val lambda_15 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$15`, false, -730446167)

    @JvmField
    val lambda_16 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$16`, false, -397261742)

    @JvmField
    val lambda_17 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$17`, false, -531844431)

    @JvmField
    val lambda_18 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$15`, false, -350322114)

    @JvmField
    val lambda_19 = ComposableLambdaImpl(`ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$18`, false, -579768297)

    @JvmField
    val lambda_20 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$16`, false, 1095110728)

    @JvmField
    val lambda_21 = ComposableLambdaImpl(`ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$17`, false, 870125553)
}
