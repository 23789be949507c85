@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Twenty shared composable lambdas, each built once when this object is first read and reused by
 * every caller afterwards.
 */
object `ComposableSingletons$ChannelPostCardKt` {
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$5`, false, 1219120579)

    /**
     * Field numbers do not follow the INSTANCE suffixes: lambda_2 takes INSTANCE$16, not
     * INSTANCE$2, so match bodies by suffix, not by position.
     */
    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$16`, false, 405643846)

    @JvmField val `lambda_3`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$18`, false, -144806150)

    @JvmField val `lambda_4`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$19`, false, -211898691)

    @JvmField val `lambda_5`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$20`, false, -649473781)

    @JvmField val `lambda_6`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$21`, false, -519883314)

    @JvmField val `lambda_7`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$22`, false, 2100117378)

    @JvmField val `lambda_8`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$23`, false, 2082504581)

    @JvmField val `lambda_9`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$24`, false, 1457803203)

    /**
     * From here the suffixes return to INSTANCE$6 onward; INSTANCE$16 is taken above and
     * INSTANCE$17 only by lambda_20.
     */
    @JvmField val `lambda_10`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$6`, false, 1440190406)

    @JvmField val `lambda_11`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$7`, false, -374543072)

    @JvmField val `lambda_12`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$8`, false, 4080995)

    @JvmField val `lambda_13`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$9`, false, -54304489)

    @JvmField val `lambda_14`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$10`, false, -1268796262)

    @JvmField val `lambda_15`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$11`, false, -1146677288)

    @JvmField val `lambda_16`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$12`, false, 1933798235)

    @JvmField val `lambda_17`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$13`, false, 2055917209)

    @JvmField val `lambda_18`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$14`, false, 841425436)

    @JvmField val `lambda_19`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$15`, false, -469139322)

    /**
     * INSTANCE$17 is used only here; swapping it for another suffix changes which content this
     * field renders.
     */
    @JvmField val `lambda_20`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$17`, false, -486752119)
}
