/*
 * Holds six reusable composable lambdas, each created once when the object is first loaded. The
 * first four bodies come from the INSTANCE$1 to INSTANCE$4 fields of the devices lambda_9 class,
 * in that order.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$DiscoverScreenKt` {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-354776606, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$1`)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-1733141080, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$2`)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1084913623, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$3`)
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(1924440226, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$4`)
    /**
     * lambda_5 and lambda_6 instead take INSTANCE$25 and INSTANCE$26 from the chat lambda_33
     * class. They continue the numbering that the devices holder stopped at with INSTANCE$24.
     */
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(133511635, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$25`)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(-267814821, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$26`)
}
