/*
 * Keeps twenty-one composable lambdas as static fields. They are built top to bottom the first
 * time the object is accessed and are shared by every reader after that. Each pairs a fixed
 * integer key with the false tracking flag and a singleton block. Blocks are drawn from two holder
 * objects, and the order of fields does not match the order of suffixes.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

object `ComposableSingletons$CallLinksScreenKt` {
    private val lambdaKey: Any = ComposableLambdaKt.lambdaKey

    @JvmField
    val lambda_1 = ComposableLambdaImpl(-408923942, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$13`)

    /**
     * This is the only field in the document that uses the holder's plain INSTANCE instead of a
     * numbered one.
     */
    @JvmField
    val lambda_2 = ComposableLambdaImpl(381171300, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.INSTANCE)

    /**
     * Suffixes jump here. lambda_3 to lambda_5 take INSTANCE$18 to INSTANCE$20, while lambda_10 to
     * lambda_13 later take INSTANCE$11 to INSTANCE$14.
     */
    @JvmField
    val lambda_3 = ComposableLambdaImpl(13635056, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$18`)

    @JvmField
    val lambda_4 = ComposableLambdaImpl(-495180481, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$19`)

    @JvmField
    val lambda_5 = ComposableLambdaImpl(-1216099903, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$20`)

    /**
     * These two use the ChatScreen holder's INSTANCE$19 and INSTANCE$20. The same suffix in the
     * other holder is a different object.
     */
    @JvmField
    val lambda_6 = ComposableLambdaImpl(-1949666938, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$19`)

    @JvmField
    val lambda_7 = ComposableLambdaImpl(1984840647, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$20`)

    @JvmField
    val lambda_8 = ComposableLambdaImpl(-103499256, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$21`)

    @JvmField
    val lambda_9 = ComposableLambdaImpl(1598276273, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$22`)

    @JvmField
    val lambda_10 = ComposableLambdaImpl(63900265, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$11`)

    @JvmField
    val lambda_11 = ComposableLambdaImpl(2125650297, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$12`)

    @JvmField
    val lambda_12 = ComposableLambdaImpl(-349630271, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$13`)

    @JvmField
    val lambda_13 = ComposableLambdaImpl(-60810881, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$14`)

    /**
     * lambda_14 to lambda_17 take consecutive ChatScreen holder suffixes, INSTANCE$14 to
     * INSTANCE$17.
     */
    @JvmField
    val lambda_14 = ComposableLambdaImpl(1078784730, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$14`)

    @JvmField
    val lambda_15 = ComposableLambdaImpl(-730446167, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$15`)

    @JvmField
    val lambda_16 = ComposableLambdaImpl(-397261742, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$16`)

    @JvmField
    val lambda_17 = ComposableLambdaImpl(-531844431, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$17`)

    @JvmField
    val lambda_18 = ComposableLambdaImpl(-350322114, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$15`)

    @JvmField
    val lambda_19 = ComposableLambdaImpl(-579768297, false, `ChatScreenKt$ChatScreen$45$2$3$4$1$1`.`INSTANCE$18`)

    @JvmField
    val lambda_20 = ComposableLambdaImpl(1095110728, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$16`)

    /**
     * This field is initialized last, so any field added below it is built after all of these.
     */
    @JvmField
    val lambda_21 = ComposableLambdaImpl(870125553, false, `ComposableSingletons$CallLinksScreenKt$lambda_2$1`.`INSTANCE$17`)
}
