package com.lanlaro.app.ui.screens

// Static holder for the singleton composable lambdas of the chat screens.
internal object `ComposableSingletons$ChatListScreenKt` {
    /**
     * Each entry is a val of an object, so it is built once, on first access to this holder, and
     * every caller gets that same instance rather than a fresh lambda. The name contains a dollar
     * sign, so Kotlin code must write it in backticks to refer to it.
     */
    internal val lambda_1 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1, false, 2116985632)
    /**
     * The val numbering does not follow the instance suffixes of the blocks. Here lambda_2 wraps
     * Instance26 while lambda_10 wraps Instance16, so look a block up by its val rather than by
     * counting.
     */
    internal val lambda_2 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance26, false, -1519798232)
    internal val lambda_3 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance27, false, 828226923)
    internal val lambda_4 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4, false, -2099808481)
    internal val lambda_5 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance15, false, -505464926)
    internal val lambda_6 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance26, false, 945504160)
    /**
     * Chat screen blocks sit in this holder alongside the chat list ones. Moving them to another
     * object changes which holder must be loaded before they are used.
     */
    internal val lambda_7 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatScreenLambda1Instance1, false, -1755119581)
    internal val lambda_8 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatScreenLambda1Instance2, false, -304150495)
    internal val lambda_9 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatScreenLambda1Instance3, false, 1290193060)
    internal val lambda_10 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance16, false, -1553805150)
    internal val lambda_11 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance17, false, 40538405)
    internal val lambda_12 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance18, false, 1491507491)
    internal val lambda_13 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance19, false, -1209116250)
    internal val lambda_14 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance20, false, 1856864949)
    internal val lambda_15 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance21, false, -917715070)
    internal val lambda_16 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance22, false, 45976135)
    internal val lambda_17 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance23, false, -1353854951)
    internal val lambda_18 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance24, false, -1298059686)
    internal val lambda_19 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance25, false, -1410206724)
    /**
     * Every entry here passes false as the middle argument, and the integer differs from entry to
     * entry. A new entry should follow the same shape.
     */
    internal val lambda_20 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20, false, -1209282424)
    internal val lambda_21 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance12, false, 1844552288)
    internal val lambda_22 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance13, false, -1414849975)
    internal val lambda_23 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance14, false, -90198808)
    internal val lambda_24 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance15, false, 1234452359)
    internal val lambda_25 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance16, false, -1735863770)
    internal val lambda_26 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance17, false, 913438564)
    internal val lambda_27 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance18, false, 505279498)
    internal val lambda_28 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance19, false, 1746412572)
    internal val lambda_29 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance20, false, 2115643511)
    internal val lambda_30 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance28, false, 1438820269)
    internal val lambda_31 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance21, false, 424361404)
    internal val lambda_32 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda1Instance29, false, 163426002)
    internal val lambda_33 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance1, false, 819755697)
    internal val lambda_34 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance2, false, 574010569)
    internal val lambda_35 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance22, false, 2137474055)
    internal val lambda_36 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance23, false, -968698922)
    internal val lambda_37 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance24, false, 1546090149)
    internal val lambda_38 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance3, false, 468002731)
    internal val lambda_39 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance4, false, -1331134812)
    internal val lambda_40 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance5, false, -418297151)
    internal val lambda_41 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance6, false, 1289801211)
    internal val lambda_42 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance7, false, -2074608296)
    internal val lambda_43 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance8, false, 531248525)
    internal val lambda_44 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance9, false, 1594912362)
    internal val lambda_45 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance10, false, -1895036124)
    internal val lambda_46 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance11, false, -982198463)
    internal val lambda_47 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance12, false, 1912408812)
    internal val lambda_48 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance13, false, -1318894647)
    internal val lambda_49 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance14, false, -513875837)
    internal val lambda_50 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance16, false, 398961824)
    internal val lambda_51 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance17, false, -1001398197)
    internal val lambda_52 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance18, false, 62265640)
    internal val lambda_53 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance19, false, 1443425927)
    internal val lambda_54 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance20, false, -701930465)
    internal val lambda_55 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance21, false, -144686980)
    internal val lambda_56 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance22, false, 356691030)
    internal val lambda_57 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance23, false, 153127487)
    internal val lambda_58 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance24, false, 303268830)
    internal val lambda_59 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance25, false, 453410173)
    internal val lambda_60 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance27, false, 603551516)
    internal val lambda_61 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance25, false, 898460224)
    internal val lambda_62 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance26, false, 220040446)
    internal val lambda_63 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance28, false, -1918130343)
    internal val lambda_64 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda4Instance29, false, -109856584)
    internal val lambda_65 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance27, false, 733851191)
    internal val lambda_66 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance28, false, 1607473525)
    internal val lambda_67 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatListLambda20Instance29, false, 561436187)
    /**
     * The last three entries wrap ChatScreenLambda33 instances, and no other entry refers to them.
     */
    internal val lambda_68 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatScreenLambda33Instance1, false, -1415236152)
    internal val lambda_69 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatScreenLambda33Instance2, false, 338952668)
    internal val lambda_70 = androidx.compose.runtime.internal.ComposableLambdaImpl(ChatScreenLambda33Instance3, false, -1178309303)
}
