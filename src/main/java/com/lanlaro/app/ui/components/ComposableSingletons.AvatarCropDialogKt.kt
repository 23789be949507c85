/*
 * Wraps two composable blocks from the ChatDialogsKt holder as static ComposableLambdaImpl fields,
 * each with its own key.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$AvatarCropDialogKt` {
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(196066488, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$3`)

    /**
     * Points at INSTANCE$4, the entry right after the one lambda_1 uses.
     */
    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(1793717433, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$4`)
}
