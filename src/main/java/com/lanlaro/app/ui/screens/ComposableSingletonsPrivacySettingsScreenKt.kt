/*
 * Holds four fixed composable lambda wrappers for the privacy settings screen, each built once
 * when the object is first touched and then reused on every recomposition. Two bodies come from
 * the PremiumScreenKt lambda_1$1 holder class and two from the NewChatScreenKt lambda_4$1 holder
 * class.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the privacy settings screen.
internal object `ComposableSingletons$PrivacySettingsScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(-265919612, false, `ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$25`)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(-582786833, false, `ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$23`)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(1785434942, false, `ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$24`)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(1815956995, false, `ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$26`)
}
