/*
 * Holds two composable lambda wrappers for the QR scanner screen, created once on first access:
 * one wraps the Register holder's INSTANCE$10 and the other wraps the Search holder's INSTANCE$3.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the QR scanner screen.
internal object `ComposableSingletons$QrScannerScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(24724045, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$10`)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(-1135925057, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$3`)
}
