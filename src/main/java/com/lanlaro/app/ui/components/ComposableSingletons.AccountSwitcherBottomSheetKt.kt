/*
 * Wraps one composable block from the ChatDialogsKt holder in a ComposableLambdaImpl with a fixed
 * key and exposes it as a static field.
 */
@file:Suppress("PropertyName")

package com.lanlaro.app.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$AccountSwitcherBottomSheetKt` {
    @JvmField val `lambda_1`: ComposableLambdaImpl =
        ComposableLambdaImpl(855606286, false, `ComposableSingletons$ChatDialogsKt$lambda_10$1`.`INSTANCE$1`)
}
