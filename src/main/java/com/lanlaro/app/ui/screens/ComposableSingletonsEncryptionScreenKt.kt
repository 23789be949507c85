/*
 * Holds six composable lambdas that are created once and shared. Five of them use the devices
 * lambda_9 class's INSTANCE$5 to INSTANCE$9, which continues after the discover holder's
 * INSTANCE$4.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$EncryptionScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(2104384540, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$5`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(167604257, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$6`)
    /**
     * lambda_3 is the only field here whose body comes from the chat lambda_33 class, as
     * INSTANCE$27.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(693139903, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$27`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-1513493030, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$7`)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(8644969, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$8`)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(1197817170, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$9`)
}
