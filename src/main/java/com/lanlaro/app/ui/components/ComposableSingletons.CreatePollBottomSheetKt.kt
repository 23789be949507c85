/*
 * Holds four shared composable lambdas as static fields. Each pairs a fixed key with a block from
 * the ChatDialogsKt$lambda_3$1 holder.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$CreatePollBottomSheetKt` {
    /**
     * The four fields read INSTANCE$7 through INSTANCE$10 in order. They sit just after the
     * entries taken by the comment-sheet singleton.
     */
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(-463844769, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$7`)

    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(1827457583, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$8`)

    @JvmField val `lambda_3`: ComposableLambdaImpl =
        ComposableLambdaImpl(-371674162, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$9`)

    @JvmField val `lambda_4`: ComposableLambdaImpl =
        ComposableLambdaImpl(1106475223, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$10`)
}
