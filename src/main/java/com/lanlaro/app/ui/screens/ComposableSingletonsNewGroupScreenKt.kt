/*
 * Builds seventeen composable lambda wrappers once and keeps them as fields of one object, so the
 * same instances are reused across compositions. Each field pairs a group key with tracked set to
 * false and a body from a static INSTANCE. The bodies come from two holder classes,
 * ComposableSingletonsNewChatScreenKtLambda1/Lambda4 and
 * ComposableSingletonsPremiumScreenKtLambda1. All fields are set on the object's first use, in
 * declaration order.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

/**
 * Like the other singleton objects here, this one is internal and its backticked name must be
 * quoted to be referenced. Reading any field initializes all seventeen fields.
 */
internal object `ComposableSingletons$NewGroupScreenKt` {
    public val lambda_1: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-713837604, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE23)
    /**
     * From this field through lambda_9, bodies switch between the PremiumScreen holder and the
     * Lambda4 holder. This shows the holder's name does not decide which object's fields use it.
     */
    public val lambda_2: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1909989691, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE3)
    public val lambda_3: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(826745642, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE9)
    public val lambda_4: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(759395358, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE4)
    public val lambda_5: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1242915971, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE5)
    public val lambda_6: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1910917267, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE10)
    public val lambda_7: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-372793777, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE6)
    public val lambda_8: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(400787856, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE7)
    public val lambda_9: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(398285708, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE8)
    /**
     * Fields lambda_10 through lambda_15 use INSTANCE24 through INSTANCE29 of
     * ComposableSingletonsNewChatScreenKtLambda1. Those share numbers with the LockScreen holder
     * fields used by the NewChatScreen object, but they are separate static fields of a different
     * class.
     */
    public val lambda_10: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(169495757, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE24)
    public val lambda_11: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1752705227, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE25)
    public val lambda_12: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1718451254, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE26)
    public val lambda_13: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-840713208, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE27)
    public val lambda_14: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-239900783, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE28)
    public val lambda_15: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1150780526, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE29)
    /**
     * The last two fields take INSTANCE1 and INSTANCE2, so the holder numbering again starts over
     * rather than following field order.
     */
    public val lambda_16: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1915206626, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE1)
    public val lambda_17: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1493249687, /* tracked= */ false, ComposableSingletonsPremiumScreenKtLambda1.INSTANCE2)
}
