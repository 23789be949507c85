/*
 * Keeps eighteen shared composable lambdas as static fields, each wrapping a block with its own
 * fixed key. The blocks come from three holder classes: ChatDialogsKt$lambda_1$1,
 * ChatDialogsKt$lambda_3$1 and ChatDialogsKt$lambda_10$1. The other singleton objects in this
 * package also draw blocks from these same holders. Editing a holder entry therefore affects every
 * field that points at it, in this object or in another.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$ChatDialogsKt` {
    /**
     * Uses the holder's unsuffixed INSTANCE. lambda_3 and lambda_10 below do the same on their own
     * holders.
     */
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(1413588899, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.INSTANCE)

    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(-2019544795, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$4`)

    /**
     * This is the first of three fields here drawn from the lambda_3$1 holder. The others are
     * lambda_6 and lambda_7, which read INSTANCE$1 and INSTANCE$2.
     */
    @JvmField val `lambda_3`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1258907093, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.INSTANCE)

    @JvmField val `lambda_4`: ComposableLambdaImpl =
        ComposableLambdaImpl(1272355062, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$5`)

    @JvmField val `lambda_5`: ComposableLambdaImpl =
        ComposableLambdaImpl(1760402168, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$6`)

    @JvmField val `lambda_6`: ComposableLambdaImpl =
        ComposableLambdaImpl(-701821827, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$1`)

    @JvmField val `lambda_7`: ComposableLambdaImpl =
        ComposableLambdaImpl(1689685374, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$2`)

    @JvmField val `lambda_8`: ComposableLambdaImpl =
        ComposableLambdaImpl(-487781050, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$7`)

    @JvmField val `lambda_9`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1769953336, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$8`)

    /**
     * The lambda_10$1 holder also feeds the ChannelPostCardKt, AccountSwitcherBottomSheetKt,
     * AttachBottomSheetKt and AvatarCropDialogKt singletons. This object takes its unsuffixed
     * INSTANCE and INSTANCE$25 through INSTANCE$29.
     */
    @JvmField val `lambda_10`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1928939891, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.INSTANCE)

    @JvmField val `lambda_11`: ComposableLambdaImpl =
        ComposableLambdaImpl(1724941262, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$25`)

    /**
     * lambda_12, lambda_13 and lambda_17 read INSTANCE$1, INSTANCE$2 and INSTANCE$3 of the
     * lambda_1$1 holder.
     */
    @JvmField val `lambda_12`: ComposableLambdaImpl =
        ComposableLambdaImpl(-629436566, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$1`)

    @JvmField val `lambda_13`: ComposableLambdaImpl =
        ComposableLambdaImpl(-141389460, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$2`)

    @JvmField val `lambda_14`: ComposableLambdaImpl =
        ComposableLambdaImpl(1691353841, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$26`)

    @JvmField val `lambda_15`: ComposableLambdaImpl =
        ComposableLambdaImpl(-212106254, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$27`)

    @JvmField val `lambda_16`: ComposableLambdaImpl =
        ComposableLambdaImpl(1468032580, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$28`)

    @JvmField val `lambda_17`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1432988413, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$3`)

    /**
     * The key is an ordinary Int, and negative values like this one are as valid as positive ones.
     */
    @JvmField val `lambda_18`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1103267512, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$29`)
}
