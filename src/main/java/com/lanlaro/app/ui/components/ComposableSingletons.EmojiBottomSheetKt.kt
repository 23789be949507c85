/*
 * Holds fourteen shared composable lambdas as static fields. Their blocks are spread over two
 * holders, ChatDialogsKt$lambda_3$1 and ChatDialogsKt$lambda_1$1. Each field gets its own fixed
 * key. The runtime uses that key to match the lambda's group across compositions.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$EmojiBottomSheetKt` {
    /**
     * lambda_1 through lambda_6 read INSTANCE$11 and then INSTANCE$14 through INSTANCE$18 of the
     * lambda_3$1 holder. INSTANCE$12 and INSTANCE$13 go to lambda_10 and lambda_11.
     */
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1860378628, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$11`)

    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(-696797443, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$14`)

    @JvmField val `lambda_3`: ComposableLambdaImpl =
        ComposableLambdaImpl(1675283689, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$15`)

    @JvmField val `lambda_4`: ComposableLambdaImpl =
        ComposableLambdaImpl(634991850, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$16`)

    @JvmField val `lambda_5`: ComposableLambdaImpl =
        ComposableLambdaImpl(105208797, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$17`)

    @JvmField val `lambda_6`: ComposableLambdaImpl =
        ComposableLambdaImpl(-29373892, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$18`)

    /**
     * This switches to the lambda_1$1 holder for lambda_7 and lambda_8, which read INSTANCE$13 and
     * INSTANCE$14.
     */
    @JvmField val `lambda_7`: ComposableLambdaImpl =
        ComposableLambdaImpl(-244765164, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$13`)

    @JvmField val `lambda_8`: ComposableLambdaImpl =
        ComposableLambdaImpl(1258589293, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$14`)

    /**
     * This returns to the lambda_3$1 holder, taking INSTANCE$19, the entry after lambda_6's
     * INSTANCE$18.
     */
    @JvmField val `lambda_9`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1880729753, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$19`)

    @JvmField val `lambda_10`: ComposableLambdaImpl =
        ComposableLambdaImpl(2006213928, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$12`)

    @JvmField val `lambda_11`: ComposableLambdaImpl =
        ComposableLambdaImpl(-324819570, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$13`)

    /**
     * lambda_12 through lambda_14 read INSTANCE$10 through INSTANCE$12 of the lambda_1$1 holder.
     * These sit just before the entries used by lambda_7 and lambda_8.
     */
    @JvmField val `lambda_12`: ComposableLambdaImpl =
        ComposableLambdaImpl(-487353895, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$10`)

    @JvmField val `lambda_13`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1649636414, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$11`)

    @JvmField val `lambda_14`: ComposableLambdaImpl =
        ComposableLambdaImpl(-1452082464, false, `ComposableSingletons$ChatDialogsKt$lambda_1$1`.`INSTANCE$12`)
}
