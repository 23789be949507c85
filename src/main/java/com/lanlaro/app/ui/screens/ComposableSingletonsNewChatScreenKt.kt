/*
 * Holds twenty-one ready-made composable lambdas as fixed fields, so composition code can pass the
 * same wrapper instance on every call instead of building a new lambda each time. Each field calls
 * ComposableLambdaKt.composableLambdaInstance with three things: an integer group key, tracked set
 * to false, and a body taken from a static INSTANCE of a holder class. The JVM initializes all
 * fields together the first time any one of them is read. That first read also loads every holder
 * class the object names. The fields are vals, so after that the object never changes.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

/**
 * The object is internal, so only its own module can see it. Its backticked name contains a dollar
 * sign, and Kotlin code has to quote it the same way to refer to it.
 */
internal object `ComposableSingletons$NewChatScreenKt` {
    /**
     * Compose uses the first argument as the key for this lambda's group. Because tracked is
     * false, the wrapper records no recompose scopes of its own, so it reruns only when the
     * composable that invokes it recomposes.
     */
    public val lambda_1: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1179315069, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE)
    public val lambda_2: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1273358530, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE21)
    public val lambda_3: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-79587668, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE22)
    public val lambda_4: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1088162499, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE)
    public val lambda_5: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1605610015, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE4)
    public val lambda_6: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-2072557146, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE5)
    public val lambda_7: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1508764357, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE6)
    public val lambda_8: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(795118564, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE7)
    public val lambda_9: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(81472771, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE8)
    /**
     * Fields lambda_10 through lambda_16 take their bodies from
     * ComposableSingletonsLockScreenKtLambda1, INSTANCE23 through INSTANCE29 in order. A field
     * only wraps the INSTANCE it names, whichever holder declares that INSTANCE.
     */
    public val lambda_10: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(2051136044, /* tracked= */ false, ComposableSingletonsLockScreenKtLambda1.INSTANCE23)
    public val lambda_11: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-632173022, /* tracked= */ false, ComposableSingletonsLockScreenKtLambda1.INSTANCE24)
    public val lambda_12: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1337490251, /* tracked= */ false, ComposableSingletonsLockScreenKtLambda1.INSTANCE25)
    public val lambda_13: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1345818815, /* tracked= */ false, ComposableSingletonsLockScreenKtLambda1.INSTANCE26)
    public val lambda_14: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1975711488, /* tracked= */ false, ComposableSingletonsLockScreenKtLambda1.INSTANCE27)
    public val lambda_15: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1018751887, /* tracked= */ false, ComposableSingletonsLockScreenKtLambda1.INSTANCE28)
    public val lambda_16: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-1766193584, /* tracked= */ false, ComposableSingletonsLockScreenKtLambda1.INSTANCE29)
    /**
     * Field order does not follow INSTANCE order. For example, lambda_17 uses INSTANCE1 and
     * lambda_18 uses INSTANCE19. Find each body by its exact holder and INSTANCE name, not by the
     * field's position.
     */
    public val lambda_17: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(2102506774, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE1)
    public val lambda_18: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1116176822, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE19)
    public val lambda_19: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1127265558, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda1.INSTANCE20)
    public val lambda_20: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(-117145691, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE2)
    public val lambda_21: ComposableLambdaImpl = ComposableLambdaKt.composableLambdaInstance(1606143404, /* tracked= */ false, ComposableSingletonsNewChatScreenKtLambda4.INSTANCE3)
}
