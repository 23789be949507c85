@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Fourteen shared lambdas drawing on two holder classes, lambda_3$1 and lambda_1$1, each built
 * once on first access.
 */
object `ComposableSingletons$EmojiBottomSheetKt` {
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$11`, false, -1860378628)

    /**
     * Suffixes skip ahead here: $12 and $13 of lambda_3$1 go to lambda_10 and lambda_11 below.
     */
    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$14`, false, -696797443)

    @JvmField val `lambda_3`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$15`, false, 1675283689)

    @JvmField val `lambda_4`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$16`, false, 634991850)

    @JvmField val `lambda_5`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$17`, false, 105208797)

    @JvmField val `lambda_6`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$18`, false, -29373892)

    /**
     * lambda_7 and lambda_8 switch to lambda_1$1; make sure the holder class matches when moving a
     * field.
     */
    @JvmField val `lambda_7`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$13`, false, -244765164)

    @JvmField val `lambda_8`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$14`, false, 1258589293)

    @JvmField val `lambda_9`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$19`, false, -1880729753)

    @JvmField val `lambda_10`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$12`, false, 2006213928)

    @JvmField val `lambda_11`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$13`, false, -324819570)

    /**
     * lambda_12 to lambda_14 take $10 to $12 of lambda_1$1, numbered before the $13 and $14 used
     * above.
     */
    @JvmField val `lambda_12`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$10`, false, -487353895)

    @JvmField val `lambda_13`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$11`, false, -1649636414)

    @JvmField val `lambda_14`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$12`, false, -1452082464)
}
