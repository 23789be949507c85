package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Every entry passes false as the second argument. Each body is an INSTANCE field defined in
 * another screen's holder class.
 */
object `ComposableSingletons$EncryptionScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$5`, false, 2104384540)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$6`, false, 167604257)
    /**
     * Only this entry comes from the ChatScreenKt holder. The rest share the DevicesScreenKt
     * lambda_9 holder with the discover screen.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$27`, false, 693139903)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$7`, false, -1513493030)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$8`, false, 8644969)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$9`, false, 1197817170)
}
