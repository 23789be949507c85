package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Each lambda is built once when this object initializes and reused on every read, so no new
 * instance is allocated per access.
 */
object `ComposableSingletons$DevicesScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_4$1`.`INSTANCE$26`, false, 1154244362)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$20`, false, -979776710)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$21`, false, -835750778)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$22`, false, -308356728)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_4$1`.`INSTANCE$28`, false, 1848902285)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$23`, false, -30734481)
    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$24`, false, -11193359)
    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_4$1`.`INSTANCE$29`, false, -1354485834)
    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.INSTANCE, false, -1344715273)
    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_4$1`.`INSTANCE$27`, false, 1708413533)
}
