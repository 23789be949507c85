@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Bodies come from three holder classes, lambda_1$1, lambda_3$1 and lambda_10$1, which the other
 * objects in this package also draw on; no INSTANCE is reused by a second field anywhere.
 */
object `ComposableSingletons$ChatDialogsKt` {
    /**
     * The bare INSTANCE and INSTANCE$1 are separate members; lambda_1 takes the bare one,
     * lambda_12 the $1 one.
     */
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.INSTANCE, false, 1413588899)

    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$4`, false, -2019544795)

    /**
     * Holder classes alternate between fields, so check the class name as well as the suffix
     * before editing.
     */
    @JvmField val `lambda_3`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.INSTANCE, false, -1258907093)

    @JvmField val `lambda_4`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$5`, false, 1272355062)

    @JvmField val `lambda_5`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$6`, false, 1760402168)

    @JvmField val `lambda_6`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$1`, false, -701821827)

    @JvmField val `lambda_7`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$2`, false, 1689685374)

    @JvmField val `lambda_8`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$7`, false, -487781050)

    @JvmField val `lambda_9`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$8`, false, -1769953336)

    /**
     * lambda_10 uses the holder named after it; the other objects in this package take INSTANCE$1
     * to $24 from that same holder.
     */
    @JvmField val `lambda_10`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.INSTANCE, false, -1928939891)

    @JvmField val `lambda_11`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$25`, false, 1724941262)

    @JvmField val `lambda_12`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$1`, false, -629436566)

    @JvmField val `lambda_13`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$2`, false, -141389460)

    @JvmField val `lambda_14`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$26`, false, 1691353841)

    @JvmField val `lambda_15`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$27`, false, -212106254)

    @JvmField val `lambda_16`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$28`, false, 1468032580)

    @JvmField val `lambda_17`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$3`, false, -1432988413)

    @JvmField val `lambda_18`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$29`, false, -1103267512)
}
