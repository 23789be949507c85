/*
 * Holds seventy Compose lambda wrappers as read-only fields of one Kotlin object, so each wrapper
 * is built once and every read returns the same instance rather than a new lambda. The object is
 * initialized on its first access, which runs every initializer below in declaration order. The
 * fields never change after that. Because the object and its fields are internal, only code in
 * this module can read them, and nothing in this file invokes them. The object's name contains a
 * dollar sign, so Kotlin code must write it in backticks to refer to it.
 */
package com.lanlaro.app.ui.screens

// Static holder for the singleton composable lambdas of the chat screens.
internal object `ComposableSingletons$ChatListScreenKt` {
    /**
     * Each ComposableLambdaImpl takes a key, a tracked flag and the block to run. When the wrapper
     * is invoked, the key opens a restart group, and Compose uses that number to match this
     * content against the previous composition. If a key is changed, Compose treats the content as
     * new, and any state remembered inside it is dropped.
     */
    internal val lambda_1 = androidx.compose.runtime.internal.ComposableLambdaImpl(2116985632, false, ChatListLambda1)
    /**
     * The second argument is false in every entry here, so invoking a wrapper records no
     * composition scopes for later invalidation. These fields are vals, so no wrapper is ever
     * handed a different block that would need callers to recompose.
     */
    internal val lambda_2 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1519798232, false, ChatListLambda1Instance26)
    internal val lambda_3 = androidx.compose.runtime.internal.ComposableLambdaImpl(828226923, false, ChatListLambda1Instance27)
    /**
     * Each block is referenced by name with no call, so the wrapper keeps that block reference and
     * adds only the key and group handling around it.
     */
    internal val lambda_4 = androidx.compose.runtime.internal.ComposableLambdaImpl(-2099808481, false, ChatListLambda4)
    internal val lambda_5 = androidx.compose.runtime.internal.ComposableLambdaImpl(-505464926, false, ChatListLambda4Instance15)
    internal val lambda_6 = androidx.compose.runtime.internal.ComposableLambdaImpl(945504160, false, ChatListLambda4Instance26)
    /**
     * lambda_7 to lambda_9 wrap blocks with a ChatScreen prefix and sit between ChatList ones.
     * Declaration order does not group the blocks by the screen named in them.
     */
    internal val lambda_7 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1755119581, false, ChatScreenLambda1Instance1)
    internal val lambda_8 = androidx.compose.runtime.internal.ComposableLambdaImpl(-304150495, false, ChatScreenLambda1Instance2)
    internal val lambda_9 = androidx.compose.runtime.internal.ComposableLambdaImpl(1290193060, false, ChatScreenLambda1Instance3)
    internal val lambda_10 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1553805150, false, ChatListLambda1Instance16)
    internal val lambda_11 = androidx.compose.runtime.internal.ComposableLambdaImpl(40538405, false, ChatListLambda1Instance17)
    internal val lambda_12 = androidx.compose.runtime.internal.ComposableLambdaImpl(1491507491, false, ChatListLambda1Instance18)
    internal val lambda_13 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1209116250, false, ChatListLambda1Instance19)
    internal val lambda_14 = androidx.compose.runtime.internal.ComposableLambdaImpl(1856864949, false, ChatListLambda1Instance20)
    internal val lambda_15 = androidx.compose.runtime.internal.ComposableLambdaImpl(-917715070, false, ChatListLambda1Instance21)
    internal val lambda_16 = androidx.compose.runtime.internal.ComposableLambdaImpl(45976135, false, ChatListLambda1Instance22)
    internal val lambda_17 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1353854951, false, ChatListLambda1Instance23)
    internal val lambda_18 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1298059686, false, ChatListLambda1Instance24)
    internal val lambda_19 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1410206724, false, ChatListLambda1Instance25)
    /**
     * Field numbers follow declaration order, not the numbers inside the block names. For example,
     * lambda_20 wraps ChatListLambda20, but lambda_21 wraps ChatListLambda20Instance12. Find a
     * field by its block argument, not by matching numbers.
     */
    internal val lambda_20 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1209282424, false, ChatListLambda20)
    internal val lambda_21 = androidx.compose.runtime.internal.ComposableLambdaImpl(1844552288, false, ChatListLambda20Instance12)
    internal val lambda_22 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1414849975, false, ChatListLambda20Instance13)
    internal val lambda_23 = androidx.compose.runtime.internal.ComposableLambdaImpl(-90198808, false, ChatListLambda20Instance14)
    internal val lambda_24 = androidx.compose.runtime.internal.ComposableLambdaImpl(1234452359, false, ChatListLambda20Instance15)
    internal val lambda_25 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1735863770, false, ChatListLambda20Instance16)
    internal val lambda_26 = androidx.compose.runtime.internal.ComposableLambdaImpl(913438564, false, ChatListLambda20Instance17)
    internal val lambda_27 = androidx.compose.runtime.internal.ComposableLambdaImpl(505279498, false, ChatListLambda20Instance18)
    internal val lambda_28 = androidx.compose.runtime.internal.ComposableLambdaImpl(1746412572, false, ChatListLambda20Instance19)
    internal val lambda_29 = androidx.compose.runtime.internal.ComposableLambdaImpl(2115643511, false, ChatListLambda20Instance20)
    /**
     * Blocks with different name prefixes are interleaved here. lambda_30 and lambda_32 take
     * ChatListLambda1 instances between ChatListLambda20 ones, and lambda_33 starts a run of
     * ChatListLambda4 instances.
     */
    internal val lambda_30 = androidx.compose.runtime.internal.ComposableLambdaImpl(1438820269, false, ChatListLambda1Instance28)
    internal val lambda_31 = androidx.compose.runtime.internal.ComposableLambdaImpl(424361404, false, ChatListLambda20Instance21)
    internal val lambda_32 = androidx.compose.runtime.internal.ComposableLambdaImpl(163426002, false, ChatListLambda1Instance29)
    /**
     * Each key is written beside its own field, so reordering these declarations leaves every key
     * unchanged. The only thing that changes is the order in which the wrappers are created on
     * first access.
     */
    internal val lambda_33 = androidx.compose.runtime.internal.ComposableLambdaImpl(819755697, false, ChatListLambda4Instance1)
    internal val lambda_34 = androidx.compose.runtime.internal.ComposableLambdaImpl(574010569, false, ChatListLambda4Instance2)
    internal val lambda_35 = androidx.compose.runtime.internal.ComposableLambdaImpl(2137474055, false, ChatListLambda20Instance22)
    internal val lambda_36 = androidx.compose.runtime.internal.ComposableLambdaImpl(-968698922, false, ChatListLambda20Instance23)
    internal val lambda_37 = androidx.compose.runtime.internal.ComposableLambdaImpl(1546090149, false, ChatListLambda20Instance24)
    internal val lambda_38 = androidx.compose.runtime.internal.ComposableLambdaImpl(468002731, false, ChatListLambda4Instance3)
    internal val lambda_39 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1331134812, false, ChatListLambda4Instance4)
    internal val lambda_40 = androidx.compose.runtime.internal.ComposableLambdaImpl(-418297151, false, ChatListLambda4Instance5)
    internal val lambda_41 = androidx.compose.runtime.internal.ComposableLambdaImpl(1289801211, false, ChatListLambda4Instance6)
    internal val lambda_42 = androidx.compose.runtime.internal.ComposableLambdaImpl(-2074608296, false, ChatListLambda4Instance7)
    internal val lambda_43 = androidx.compose.runtime.internal.ComposableLambdaImpl(531248525, false, ChatListLambda4Instance8)
    internal val lambda_44 = androidx.compose.runtime.internal.ComposableLambdaImpl(1594912362, false, ChatListLambda4Instance9)
    internal val lambda_45 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1895036124, false, ChatListLambda4Instance10)
    internal val lambda_46 = androidx.compose.runtime.internal.ComposableLambdaImpl(-982198463, false, ChatListLambda4Instance11)
    internal val lambda_47 = androidx.compose.runtime.internal.ComposableLambdaImpl(1912408812, false, ChatListLambda4Instance12)
    internal val lambda_48 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1318894647, false, ChatListLambda4Instance13)
    internal val lambda_49 = androidx.compose.runtime.internal.ComposableLambdaImpl(-513875837, false, ChatListLambda4Instance14)
    /**
     * The Instance suffixes in this run are not contiguous. For example, lambda_49 takes
     * Instance14 and lambda_50 takes Instance16, while Instance15 is wrapped earlier by lambda_5.
     * A suffix's position in the list is therefore no guide to which field holds it.
     */
    internal val lambda_50 = androidx.compose.runtime.internal.ComposableLambdaImpl(398961824, false, ChatListLambda4Instance16)
    internal val lambda_51 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1001398197, false, ChatListLambda4Instance17)
    internal val lambda_52 = androidx.compose.runtime.internal.ComposableLambdaImpl(62265640, false, ChatListLambda4Instance18)
    internal val lambda_53 = androidx.compose.runtime.internal.ComposableLambdaImpl(1443425927, false, ChatListLambda4Instance19)
    internal val lambda_54 = androidx.compose.runtime.internal.ComposableLambdaImpl(-701930465, false, ChatListLambda4Instance20)
    internal val lambda_55 = androidx.compose.runtime.internal.ComposableLambdaImpl(-144686980, false, ChatListLambda4Instance21)
    internal val lambda_56 = androidx.compose.runtime.internal.ComposableLambdaImpl(356691030, false, ChatListLambda4Instance22)
    internal val lambda_57 = androidx.compose.runtime.internal.ComposableLambdaImpl(153127487, false, ChatListLambda4Instance23)
    internal val lambda_58 = androidx.compose.runtime.internal.ComposableLambdaImpl(303268830, false, ChatListLambda4Instance24)
    internal val lambda_59 = androidx.compose.runtime.internal.ComposableLambdaImpl(453410173, false, ChatListLambda4Instance25)
    internal val lambda_60 = androidx.compose.runtime.internal.ComposableLambdaImpl(603551516, false, ChatListLambda4Instance27)
    internal val lambda_61 = androidx.compose.runtime.internal.ComposableLambdaImpl(898460224, false, ChatListLambda20Instance25)
    internal val lambda_62 = androidx.compose.runtime.internal.ComposableLambdaImpl(220040446, false, ChatListLambda20Instance26)
    /**
     * The last three fields wrap ChatScreenLambda33 blocks. Apart from lambda_7 to lambda_9, these
     * are the only entries with a ChatScreen prefix.
     */
    internal val lambda_63 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1918130343, false, ChatListLambda4Instance28)
    internal val lambda_64 = androidx.compose.runtime.internal.ComposableLambdaImpl(-109856584, false, ChatListLambda4Instance29)
    internal val lambda_65 = androidx.compose.runtime.internal.ComposableLambdaImpl(733851191, false, ChatListLambda20Instance27)
    internal val lambda_66 = androidx.compose.runtime.internal.ComposableLambdaImpl(1607473525, false, ChatListLambda20Instance28)
    internal val lambda_67 = androidx.compose.runtime.internal.ComposableLambdaImpl(561436187, false, ChatListLambda20Instance29)
    internal val lambda_68 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1415236152, false, ChatScreenLambda33Instance1)
    internal val lambda_69 = androidx.compose.runtime.internal.ComposableLambdaImpl(338952668, false, ChatScreenLambda33Instance2)
    /**
     * lambda_70 is the last initializer run when the object first loads. Once it finishes, every
     * field is set, and later reads simply return the stored wrapper.
     */
    internal val lambda_70 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1178309303, false, ChatScreenLambda33Instance3)
}
