/*
 * Holds ten composable lambdas as fields that are built once and then reused. Each field wraps a
 * body object in a ComposableLambdaImpl, together with an integer key and a false flag. Callers
 * read the same instance on every recomposition rather than allocating a new lambda each time.
 * Nine of the bodies are INSTANCE fields on classes named after the chat screen, so editing those
 * classes changes what these fields render.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The JVM initializes this object the first time any field is read, and builds all ten wrappers
 * together at that point.
 */
object `ComposableSingletons$DevicesScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(1154244362, false, `ComposableSingletons$ChatScreenKt$lambda_4$1`.`INSTANCE$26`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-979776710, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$20`)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-835750778, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$21`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-308356728, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$22`)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(1848902285, false, `ComposableSingletons$ChatScreenKt$lambda_4$1`.`INSTANCE$28`)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(-30734481, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$23`)
    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(-11193359, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$24`)
    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(-1354485834, false, `ComposableSingletons$ChatScreenKt$lambda_4$1`.`INSTANCE$29`)
    /**
     * Only lambda_9 takes its body from a class named after this devices screen. The following
     * holder files reuse that class through its numbered INSTANCE fields.
     */
    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(-1344715273, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.INSTANCE)
    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(1708413533, false, `ComposableSingletons$ChatScreenKt$lambda_4$1`.`INSTANCE$27`)
}
