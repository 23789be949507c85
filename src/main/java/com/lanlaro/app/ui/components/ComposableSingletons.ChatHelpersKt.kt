/*
 * Wraps one composable block from the ChatDialogsKt$lambda_3$1 holder in a keyed
 * ComposableLambdaImpl exposed as a static field.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$ChatHelpersKt` {
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(-94659847, false, `ComposableSingletons$ChatDialogsKt$lambda_3$1`.`INSTANCE$3`)
}
