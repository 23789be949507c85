package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the privacy settings screen.
internal object `ComposableSingletons$PrivacySettingsScreenKt` {
    /**
     * Its body lives in the holder named after the premium screen, so edit INSTANCE$25 there, not
     * a privacy holder.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$25`, false, -265919612)

    /**
     * Likewise, this body is in the new chat holder.
     */
    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$23`, false, -582786833)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$24`, false, 1785434942)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$26`, false, 1815956995)
}
