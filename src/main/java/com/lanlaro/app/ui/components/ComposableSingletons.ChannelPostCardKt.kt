/*
 * Keeps twenty ready-built composable lambdas as static fields of one object, so callers reuse the
 * same instance instead of building a lambda on each use. Each field pairs a fixed integer key
 * with a block held on the shared ChatDialogsKt$lambda_10$1 holder. The Compose runtime uses that
 * key to find the lambda's group again on later passes. The false flag turns off the lambda's own
 * recompose-scope tracking. All fields are built together when the object is first touched.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The field numbers do not follow the holder's INSTANCE suffixes. For example, lambda_2 reads
 * INSTANCE$16 but lambda_10 reads INSTANCE$6, so renumbering a field or a suffix must be checked
 * against this table.
 */
object `ComposableSingletons$ChannelPostCardKt` {
    /**
     * Changing this key makes the runtime treat the lambda as a new group, so any state remembered
     * inside it is dropped on the next composition.
     */
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(1219120579, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$5`)

    /**
     * lambda_2 through lambda_9 read INSTANCE$16 and then INSTANCE$18 through INSTANCE$24 in
     * order, skipping INSTANCE$17, which lambda_20 takes.
     */
    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(405643846, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$16`)

    @JvmField val `lambda_3`: ComposableLambdaImpl =
        ComposableLambdaImpl(-144806150, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$18`)

    @JvmField val `lambda_4`: ComposableLambdaImpl =
        ComposableLambdaImpl(-211898691, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$19`)

    @JvmField val `lambda_5`: ComposableLambdaImpl =
        ComposableLambdaImpl(-649473781, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$20`)

    @JvmField val `lambda_6`: ComposableLambdaImpl =
        ComposableLambdaImpl(-519883314, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$21`)

    @JvmField val `lambda_7`: ComposableLambdaImpl =
        ComposableLambdaImpl(2100117378, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$22`)

    @JvmField val `lambda_8`: ComposableLambdaImpl =
        ComposableLambdaImpl(2082504581, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$23`)

    @JvmField val `lambda_9`: ComposableLambdaImpl =
        ComposableLambdaImpl(1457803203, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$24`)

    /**
     * lambda_10 through lambda_19 read INSTANCE$6 through INSTANCE$15 in order.
     */
    @JvmField val `lambda_10`: ComposableLambdaImpl =
        ComposableLambdaImpl(1440190406, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$6`)

    @JvmField val `lambda_11`: ComposableLambdaImpl =
        ComposableLambdaImpl(-374543072, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$7`)

    @JvmField val `lambda_12`: ComposableLambdaImpl =
        ComposableLambdaImpl(4080995, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$8`)

    @JvmField val `lambda_13`: ComposableLambdaImpl =
        ComposableLambdaImpl(-54304489, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$9`)

    @JvmField val `lambda_14`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1268796262, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$10`)

    @JvmField val `lambda_15`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1146677288, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$11`)

    @JvmField val `lambda_16`: ComposableLambdaImpl =
        ComposableLambdaImpl(1933798235, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$12`)

    @JvmField val `lambda_17`: ComposableLambdaImpl =
        ComposableLambdaImpl(2055917209, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$13`)

    @JvmField val `lambda_18`: ComposableLambdaImpl =
        ComposableLambdaImpl(841425436, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$14`)

    @JvmField val `lambda_19`: ComposableLambdaImpl =
        ComposableLambdaImpl(-469139322, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$15`)

    /**
     * The last field fills the INSTANCE$17 gap left between lambda_2 and lambda_3.
     */
    @JvmField val `lambda_20`: ComposableLambdaImpl =
        ComposableLambdaImpl(-486752119, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$17`)
}
