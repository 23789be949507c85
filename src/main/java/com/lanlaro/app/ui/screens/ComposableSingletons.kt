/*
 * Builds a fixed table of 42 composable lambda wrappers, one per field, so the same wrapper object
 * is reused rather than made again on each use. Each wrapper is a ComposableLambdaImpl built from
 * an integer key, a false tracked flag and one of the ChatScreen, ChatListScreen or
 * CallLinksScreen lambda instance objects. No two fields share an instance object. All values are
 * set together in one init block and never change.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The outer object holds no state of its own; it only groups the nested object below.
 */
object ComposableSingletons {

    /**
     * The JVM runs this object's init the first time any of its fields is read. All 42 wrappers
     * are then created together and kept for the life of the process, so every read returns the
     * same instance.
     */
    object ChannelInfoScreenKt {

        /**
         * Fields are declared in text order of their names (1, 10, 11, …, 2, 20, …), not numeric
         * order. The order does not matter, since each final field must be assigned exactly once
         * in the init block below or the code will not compile.
         */
        @JvmField val lambda_1: ComposableLambdaImpl
        @JvmField val lambda_10: ComposableLambdaImpl
        @JvmField val lambda_11: ComposableLambdaImpl
        @JvmField val lambda_12: ComposableLambdaImpl
        @JvmField val lambda_13: ComposableLambdaImpl
        @JvmField val lambda_14: ComposableLambdaImpl
        @JvmField val lambda_15: ComposableLambdaImpl
        @JvmField val lambda_16: ComposableLambdaImpl
        @JvmField val lambda_17: ComposableLambdaImpl
        @JvmField val lambda_18: ComposableLambdaImpl
        @JvmField val lambda_19: ComposableLambdaImpl
        @JvmField val lambda_2: ComposableLambdaImpl
        @JvmField val lambda_20: ComposableLambdaImpl
        @JvmField val lambda_21: ComposableLambdaImpl
        @JvmField val lambda_22: ComposableLambdaImpl
        @JvmField val lambda_23: ComposableLambdaImpl
        @JvmField val lambda_24: ComposableLambdaImpl
        @JvmField val lambda_25: ComposableLambdaImpl
        @JvmField val lambda_26: ComposableLambdaImpl
        @JvmField val lambda_27: ComposableLambdaImpl
        @JvmField val lambda_28: ComposableLambdaImpl
        @JvmField val lambda_29: ComposableLambdaImpl
        @JvmField val lambda_3: ComposableLambdaImpl
        @JvmField val lambda_30: ComposableLambdaImpl
        @JvmField val lambda_31: ComposableLambdaImpl
        @JvmField val lambda_32: ComposableLambdaImpl
        @JvmField val lambda_33: ComposableLambdaImpl
        @JvmField val lambda_34: ComposableLambdaImpl
        @JvmField val lambda_35: ComposableLambdaImpl
        @JvmField val lambda_36: ComposableLambdaImpl
        @JvmField val lambda_37: ComposableLambdaImpl
        @JvmField val lambda_38: ComposableLambdaImpl
        @JvmField val lambda_39: ComposableLambdaImpl
        @JvmField val lambda_4: ComposableLambdaImpl
        @JvmField val lambda_40: ComposableLambdaImpl
        @JvmField val lambda_41: ComposableLambdaImpl
        @JvmField val lambda_42: ComposableLambdaImpl
        @JvmField val lambda_5: ComposableLambdaImpl
        @JvmField val lambda_6: ComposableLambdaImpl
        @JvmField val lambda_7: ComposableLambdaImpl
        @JvmField val lambda_8: ComposableLambdaImpl
        @JvmField val lambda_9: ComposableLambdaImpl

        /**
         * If any referenced lambda instance object fails while being initialized, this init fails
         * too. Later reads of any field here then throw instead of returning a value.
         */
        init {
            // The local only renames the first instance object; passing it here works the same as
            // passing the object directly, as every other line does.
            val composableLambdaInstance = ChatScreenLambdaInstance21
            // Constructor arguments are key, tracked and block. The integer is passed through
            // unchanged, and tracked is false in every one of the 42 calls.
            lambda_1 = ComposableLambdaImpl(582063246, false, composableLambdaInstance)
            lambda_2 = ComposableLambdaImpl(1957898767, false, ChatScreenLambdaInstance24)
            lambda_3 = ComposableLambdaImpl(-1748115717, false, ChatListScreenLambda1Instance1)
            lambda_4 = ComposableLambdaImpl(1165979697, false, ChatListScreenLambda20Instance9)
            lambda_5 = ComposableLambdaImpl(475747605, false, ChatListScreenLambda20Instance10)
            lambda_6 = ComposableLambdaImpl(-567063953, false, ChatListScreenLambda20Instance11)
            lambda_7 = ComposableLambdaImpl(719125139, false, ChatListScreenLambda1Instance13)
            lambda_8 = ComposableLambdaImpl(2133640084, false, ChatListScreenLambda1Instance14)
            lambda_9 = ComposableLambdaImpl(598771341, false, ChatListScreenLambda1Instance15)
            // From here the sources mix: lambda_10 to lambda_14, lambda_16 and lambda_17 wrap
            // CallLinksScreen instances 23 to 29, while lambda_15 wraps a ChatScreen instance. The
            // field number therefore says nothing about which screen family the block comes from.
            lambda_10 = ComposableLambdaImpl(-1918108150, false, CallLinksScreenLambda2Instance23)
            lambda_11 = ComposableLambdaImpl(1128337868, false, CallLinksScreenLambda2Instance24)
            lambda_12 = ComposableLambdaImpl(-815552146, false, CallLinksScreenLambda2Instance25)
            lambda_13 = ComposableLambdaImpl(1451902020, false, CallLinksScreenLambda2Instance26)
            lambda_14 = ComposableLambdaImpl(679368066, false, CallLinksScreenLambda2Instance27)
            lambda_15 = ComposableLambdaImpl(-133501764, false, ChatScreenLambdaInstance22)
            lambda_16 = ComposableLambdaImpl(1968435579, false, CallLinksScreenLambda2Instance28)
            lambda_17 = ComposableLambdaImpl(-1702319303, false, CallLinksScreenLambda2Instance29)
            lambda_18 = ComposableLambdaImpl(-1498284268, false, ChatScreenLambdaInstance23)
            lambda_19 = ComposableLambdaImpl(838172413, false, ChatListScreenLambda20Instance1)
            lambda_20 = ComposableLambdaImpl(1462384827, false, ChatListScreenLambda20Instance2)
            lambda_21 = ComposableLambdaImpl(1666419862, false, ChatScreenLambdaInstance25)
            lambda_22 = ComposableLambdaImpl(1978526069, false, ChatScreenLambdaInstance26)
            lambda_23 = ComposableLambdaImpl(-1874442818, false, ChatListScreenLambda20Instance3)
            lambda_24 = ComposableLambdaImpl(-1250230404, false, ChatListScreenLambda20Instance4)
            lambda_25 = ComposableLambdaImpl(-1046195369, false, ChatScreenLambdaInstance27)
            lambda_26 = ComposableLambdaImpl(-734089162, false, ChatScreenLambdaInstance28)
            lambda_27 = ComposableLambdaImpl(-292090753, false, ChatListScreenLambda20Instance5)
            lambda_28 = ComposableLambdaImpl(332121661, false, ChatListScreenLambda20Instance6)
            lambda_29 = ComposableLambdaImpl(848262903, false, ChatScreenLambdaInstance29)
            lambda_30 = ComposableLambdaImpl(1677391146, false, ChatListScreenLambda1Instance2)
            lambda_31 = ComposableLambdaImpl(2025345284, false, ChatListScreenLambda20Instance7)
            lambda_32 = ComposableLambdaImpl(-1138060754, false, ChatListScreenLambda1Instance3)
            lambda_33 = ComposableLambdaImpl(996951904, false, ChatListScreenLambda1Instance4)
            lambda_34 = ComposableLambdaImpl(-392607457, false, ChatListScreenLambda20Instance8)
            lambda_35 = ComposableLambdaImpl(185357385, false, ChatListScreenLambda1Instance5)
            lambda_36 = ComposableLambdaImpl(-1058579589, false, ChatListScreenLambda1Instance6)
            lambda_37 = ComposableLambdaImpl(1219725298, false, ChatListScreenLambda1Instance7)
            lambda_38 = ComposableLambdaImpl(-164938334, false, ChatListScreenLambda1Instance8)
            lambda_39 = ComposableLambdaImpl(1396053555, false, ChatListScreenLambda1Instance9)
            lambda_40 = ComposableLambdaImpl(635715818, false, ChatListScreenLambda1Instance10)
            lambda_41 = ComposableLambdaImpl(-1262791583, false, ChatListScreenLambda1Instance11)
            // This is the last assignment. A new field needs both a declaration above and its own
            // assignment here. Reordering these lines does not change the results, because each
            // constructor call reads only its own arguments.
            lambda_42 = ComposableLambdaImpl(1365131889, false, ChatListScreenLambda1Instance12)
        }
    }
}
