@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Both fields are built once, when the object is first read, and then reused by every caller.
 */
object `ComposableSingletons$AvatarCropDialogKt` {
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$3`, false, 196066488)

    @JvmField val `lambda_2`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$4`, false, 1793717433)
}
