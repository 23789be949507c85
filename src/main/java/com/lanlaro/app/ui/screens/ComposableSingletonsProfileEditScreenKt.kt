/*
 * Keeps nineteen composable lambda wrappers for the profile edit screen in one object, so each is
 * allocated once, when the object is first accessed, and the same instance is handed to Compose on
 * each recomposition. Every wrapper pairs a key, a tracked flag of false and a body taken from a
 * shared INSTANCE field of one of four holder classes, named after the NewChat, Search, Register
 * and Premium screens. Nothing in the object changes after initialization.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Cached composable lambdas used by the profile edit screen.
internal object `ComposableSingletons$ProfileEditScreenKt` {
    /**
     * The first argument is the group key Compose uses to match this lambda's content between
     * compositions. Changing it, or reusing a value another wrapper already has, can make Compose
     * discard state remembered inside.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(630077550, false, `ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$25`)

    @JvmField
    val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(-1450506128, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$1`)

    /**
     * lambda_3 through lambda_8 wrap INSTANCE$4 through INSTANCE$9 of the Register holder in
     * order, so a field's number is not its body's suffix. When editing, look up the body by its
     * INSTANCE name rather than by the field number.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(-873562891, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$4`)

    @JvmField
    val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(-1913854730, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$5`)

    @JvmField
    val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(-792170012, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$6`)

    @JvmField
    val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(-1603725373, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$7`)

    @JvmField
    val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(280810958, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$8`)

    @JvmField
    val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(1751823081, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$9`)

    @JvmField
    val lambda_9: ComposableLambdaImpl =
        ComposableLambdaImpl(-1887430296, false, `ComposableSingletons$SearchScreenKt$lambda_6$1`.`INSTANCE$2`)

    @JvmField
    val lambda_10: ComposableLambdaImpl =
        ComposableLambdaImpl(1131793441, false, `ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$26`)

    @JvmField
    val lambda_11: ComposableLambdaImpl =
        ComposableLambdaImpl(-1736778017, false, `ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$27`)

    @JvmField
    val lambda_12: ComposableLambdaImpl =
        ComposableLambdaImpl(-1568059078, false, `ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$27`)

    @JvmField
    val lambda_13: ComposableLambdaImpl =
        ComposableLambdaImpl(-854861159, false, `ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$28`)

    @JvmField
    val lambda_14: ComposableLambdaImpl =
        ComposableLambdaImpl(12951196, false, `ComposableSingletons$PremiumScreenKt$lambda_1$1`.`INSTANCE$29`)

    /**
     * lambda_15 and lambda_16 take INSTANCE$1 and INSTANCE$2 of the same Register holder, the
     * entries that come just before lambda_3's body.
     */
    @JvmField
    val lambda_15: ComposableLambdaImpl =
        ComposableLambdaImpl(-1622028333, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$1`)

    @JvmField
    val lambda_16: ComposableLambdaImpl =
        ComposableLambdaImpl(1450643716, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$2`)

    @JvmField
    val lambda_17: ComposableLambdaImpl =
        ComposableLambdaImpl(-356470923, false, `ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$28`)

    @JvmField
    val lambda_18: ComposableLambdaImpl =
        ComposableLambdaImpl(-790976521, false, `ComposableSingletons$NewChatScreenKt$lambda_4$1`.`INSTANCE$29`)

    @JvmField
    val lambda_19: ComposableLambdaImpl =
        ComposableLambdaImpl(382759150, false, `ComposableSingletons$RegisterScreenKt$lambda_1$1`.`INSTANCE$3`)
}
