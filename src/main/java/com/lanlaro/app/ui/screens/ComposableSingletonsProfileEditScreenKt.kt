package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the profile edit screen.
internal object `ComposableSingletons$ProfileEditScreenKt` {
    /**
     * All nineteen fields are created together the first time this object is touched, and JVM
     * class initialisation runs that only once even with several threads. In this object the
     * lambda_N number never matches the INSTANCE suffix, so trace each field by its INSTANCE
     * reference.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$25`, false, 630077550)

    /**
     * Bodies come from four holders named after other screens. Within a holder the suffixes run
     * out of field order: this takes $1, lambda_9 takes $2.
     */
    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$1`, false, -1450506128)

    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$4`, false, -873562891)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$5`, false, -1913854730)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$6`, false, -792170012)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$7`, false, -1603725373)

    @JvmField
    val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$8`, false, 280810958)

    @JvmField
    val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$9`, false, 1751823081)

    @JvmField
    val lambda_9: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$2`, false, -1887430296)

    @JvmField
    val lambda_10: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$26`, false, 1131793441)

    @JvmField
    val lambda_11: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$27`, false, -1736778017)

    /**
     * INSTANCE$27 also appears under the new chat holder for lambda_11. These are separate
     * classes, so the two are distinct objects.
     */
    @JvmField
    val lambda_12: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$27`, false, -1568059078)

    @JvmField
    val lambda_13: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$28`, false, -854861159)

    @JvmField
    val lambda_14: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$29`, false, 12951196)

    /**
     * Each INSTANCE reference is used by only one field across these objects. Two fields pointing
     * at one would draw the same body.
     */
    @JvmField
    val lambda_15: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$1`, false, -1622028333)

    @JvmField
    val lambda_16: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$2`, false, 1450643716)

    @JvmField
    val lambda_17: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$28`, false, -356470923)

    @JvmField
    val lambda_18: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$29`, false, -790976521)

    @JvmField
    val lambda_19: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$3`, false, 382759150)
}
