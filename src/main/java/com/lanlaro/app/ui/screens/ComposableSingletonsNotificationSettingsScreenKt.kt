/*
 * Keeps eight composable lambda wrappers as fixed fields, so screens can reuse one instance per
 * body across recompositions. Each field wraps a static INSTANCE with its own group key and
 * tracked set to false. All eight are created together on the object's first use.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

internal object `ComposableSingletons$NotificationSettingsScreenKt` {
    /**
     * Bodies alternate between ComposableSingletonsPremiumScreenKtLambda1 and
     * ComposableSingletonsNewChatScreenKtLambda4, running from INSTANCE9 to INSTANCE13 and from
     * INSTANCE11 to INSTANCE13. Edit a body through its named INSTANCE, since the field index here
     * says nothing about the holder.
     */
    public val lambda_1: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-719950371, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE9)
    public val lambda_2: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-529650609, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE11)
    public val lambda_3: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(2048800616, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE10)
    public val lambda_4: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1116439972, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE12)
    public val lambda_5: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1587725675, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE11)
    public val lambda_6: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(566130454, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE12)
    public val lambda_7: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1560885674, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE13)
    public val lambda_8: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1089599971, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE13)
}
