/*
 * Holds the chat screen's composable lambdas as ComposableLambdaImpl wrappers in a singleton
 * object, so every read of a field returns the same instance. Each field wraps a fixed block taken
 * from ChatScreenLambda1, ChatScreenLambda4 or ChatScreenLambda33 and gives it its own integer
 * key. The object has no mutable state and needs no call order: all 44 wrappers are created
 * together when the object is first accessed, and callers only read the fields.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Singleton composable lambdas for the chat screen. */
internal object `ComposableSingletons$ChatScreenKt` {
    /**
     * When the wrapper is invoked, the Compose runtime passes the key to startRestartGroup, so a
     * different key makes the runtime treat the content as a new group. tracked = false means the
     * wrapper never records reads or writes of its block for invalidation, which fits because a
     * val never swaps its block.
     */
    internal val lambda_1 = ComposableLambdaImpl(block = ChatScreenLambda1.instance, tracked = false, key = 1892936378)
    /**
     * Field numbers and block names do not line up: lambda_2 takes instance14 and lambda_3 takes
     * instance25. Read the block named on each line instead of inferring it from the field's
     * index.
     */
    internal val lambda_2 = ComposableLambdaImpl(block = ChatScreenLambda1.instance14, tracked = false, key = 495447433)
    internal val lambda_3 = ComposableLambdaImpl(block = ChatScreenLambda1.instance25, tracked = false, key = 2089007858)
    /**
     * Through lambda_9 the blocks come from ChatScreenLambda4, first its unnumbered instance and
     * then instance4 upward. Its instance1 to instance3 appear further down.
     */
    internal val lambda_4 = ComposableLambdaImpl(block = ChatScreenLambda4.instance, tracked = false, key = -82416401)
    internal val lambda_5 = ComposableLambdaImpl(block = ChatScreenLambda4.instance4, tracked = false, key = 1100844243)
    internal val lambda_6 = ComposableLambdaImpl(block = ChatScreenLambda4.instance5, tracked = false, key = 1958006761)
    internal val lambda_7 = ComposableLambdaImpl(block = ChatScreenLambda4.instance6, tracked = false, key = 1643978365)
    internal val lambda_8 = ComposableLambdaImpl(block = ChatScreenLambda4.instance7, tracked = false, key = -472309146)
    internal val lambda_9 = ComposableLambdaImpl(block = ChatScreenLambda4.instance8, tracked = false, key = 1796455666)
    /**
     * Back to ChatScreenLambda1 in an ascending run from instance4 to instance29. The run skips
     * instance14 and instance25, which lambda_2 and lambda_3 already hold.
     */
    internal val lambda_10 = ComposableLambdaImpl(block = ChatScreenLambda1.instance4, tracked = false, key = -1283254187)
    internal val lambda_11 = ComposableLambdaImpl(block = ChatScreenLambda1.instance5, tracked = false, key = -2121566184)
    internal val lambda_12 = ComposableLambdaImpl(block = ChatScreenLambda1.instance6, tracked = false, key = -930148595)
    internal val lambda_13 = ComposableLambdaImpl(block = ChatScreenLambda1.instance7, tracked = false, key = 905873936)
    internal val lambda_14 = ComposableLambdaImpl(block = ChatScreenLambda1.instance8, tracked = false, key = -324763249)
    internal val lambda_15 = ComposableLambdaImpl(block = ChatScreenLambda1.instance9, tracked = false, key = 1511259282)
    internal val lambda_16 = ComposableLambdaImpl(block = ChatScreenLambda1.instance10, tracked = false, key = -22070576)
    internal val lambda_17 = ComposableLambdaImpl(block = ChatScreenLambda1.instance11, tracked = false, key = 1813951955)
    internal val lambda_18 = ComposableLambdaImpl(block = ChatScreenLambda1.instance12, tracked = false, key = 280622097)
    internal val lambda_19 = ComposableLambdaImpl(block = ChatScreenLambda1.instance13, tracked = false, key = 2116644628)
    internal val lambda_20 = ComposableLambdaImpl(block = ChatScreenLambda1.instance15, tracked = false, key = 583314770)
    internal val lambda_21 = ComposableLambdaImpl(block = ChatScreenLambda1.instance16, tracked = false, key = -1875629995)
    internal val lambda_22 = ComposableLambdaImpl(block = ChatScreenLambda1.instance17, tracked = false, key = 886007443)
    internal val lambda_23 = ComposableLambdaImpl(block = ChatScreenLambda1.instance18, tracked = false, key = -1572937322)
    internal val lambda_24 = ComposableLambdaImpl(block = ChatScreenLambda1.instance19, tracked = false, key = 1188700116)
    internal val lambda_25 = ComposableLambdaImpl(block = ChatScreenLambda1.instance20, tracked = false, key = -1270244649)
    internal val lambda_26 = ComposableLambdaImpl(block = ChatScreenLambda1.instance21, tracked = false, key = -915842246)
    internal val lambda_27 = ComposableLambdaImpl(block = ChatScreenLambda1.instance22, tracked = false, key = 166281367)
    internal val lambda_28 = ComposableLambdaImpl(block = ChatScreenLambda1.instance23, tracked = false, key = -56796845)
    internal val lambda_29 = ComposableLambdaImpl(block = ChatScreenLambda1.instance24, tracked = false, key = 323720764)
    internal val lambda_30 = ComposableLambdaImpl(block = ChatScreenLambda1.instance26, tracked = false, key = -773917733)
    internal val lambda_31 = ComposableLambdaImpl(block = ChatScreenLambda1.instance27, tracked = false, key = -1871556230)
    internal val lambda_32 = ComposableLambdaImpl(block = ChatScreenLambda1.instance28, tracked = false, key = -1280168605)
    /**
     * From here to the end, ChatScreenLambda33 entries are interleaved with the remaining
     * ChatScreenLambda1 and ChatScreenLambda4 ones, so the source holder changes from line to
     * line.
     */
    internal val lambda_33 = ComposableLambdaImpl(block = ChatScreenLambda33.instance, tracked = false, key = 545492795)
    internal val lambda_34 = ComposableLambdaImpl(block = ChatScreenLambda1.instance29, tracked = false, key = 1377406478)
    internal val lambda_35 = ComposableLambdaImpl(block = ChatScreenLambda33.instance4, tracked = false, key = 1774703168)
    internal val lambda_36 = ComposableLambdaImpl(block = ChatScreenLambda33.instance5, tracked = false, key = -1875690842)
    internal val lambda_37 = ComposableLambdaImpl(block = ChatScreenLambda33.instance6, tracked = false, key = -619198819)
    internal val lambda_38 = ComposableLambdaImpl(block = ChatScreenLambda33.instance7, tracked = false, key = 1372912838)
    /**
     * instance1 of ChatScreenLambda4 sits here, apart from that holder's earlier run. instance2
     * and instance3 follow at lambda_43 and lambda_44.
     */
    internal val lambda_39 = ComposableLambdaImpl(block = ChatScreenLambda4.instance1, tracked = false, key = 769006417)
    internal val lambda_40 = ComposableLambdaImpl(block = ChatScreenLambda33.instance8, tracked = false, key = 1127553505)
    internal val lambda_41 = ComposableLambdaImpl(block = ChatScreenLambda33.instance9, tracked = false, key = 667018015)
    internal val lambda_42 = ComposableLambdaImpl(block = ChatScreenLambda33.instance10, tracked = false, key = 1627303773)
    internal val lambda_43 = ComposableLambdaImpl(block = ChatScreenLambda4.instance2, tracked = false, key = 971493752)
    internal val lambda_44 = ComposableLambdaImpl(block = ChatScreenLambda4.instance3, tracked = false, key = -2012904697)
}
