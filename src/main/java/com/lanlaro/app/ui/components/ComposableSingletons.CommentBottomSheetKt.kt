/*
 * Holds three shared composable lambdas as static fields. Each wraps a block from the
 * ChatDialogsKt$lambda_3$1 holder with its own fixed key.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$CommentBottomSheetKt` {
    /**
     * The three fields read INSTANCE$4, INSTANCE$5 and INSTANCE$6 in order.
     */
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(-652049954, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$4`)

    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(691354987, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$5`)

    @JvmField val `lambda_3`: ComposableLambdaImpl =
        ComposableLambdaImpl(-739134290, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$6`)
}
