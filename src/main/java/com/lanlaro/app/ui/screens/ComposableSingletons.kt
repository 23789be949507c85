package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Holds one shared ComposableLambdaImpl per entry, so each wrapper is built once and then reused
 * rather than rebuilt at every use.
 */
object ComposableSingletons {

    /**
     * As a Kotlin object, this is initialised on first access, once per class loader, under the
     * JVM's class-initialisation lock. All 42 fields are therefore set before any of them can be
     * read.
     */
    object ChannelInfoScreenKt {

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
         * Every val above must be assigned exactly once here, or the object will not compile.
         * Adding a field means adding its assignment.
         */
        init {
            // The local only names the first instance. Passing ChatScreenLambdaInstance21 directly
            // would behave the same.
            val composableLambdaInstance = ChatScreenLambdaInstance21
            // The third argument is the integer key for the entry. All 42 keys in this block are
            // distinct. Reusing one would give two wrappers the same key. The false flag is the
            // same for every entry.
            lambda_1 = ComposableLambdaImpl(composableLambdaInstance, false, 582063246)
            lambda_2 = ComposableLambdaImpl(ChatScreenLambdaInstance24, false, 1957898767)
            lambda_3 = ComposableLambdaImpl(ChatListScreenLambda1Instance1, false, -1748115717)
            lambda_4 = ComposableLambdaImpl(ChatListScreenLambda20Instance9, false, 1165979697)
            lambda_5 = ComposableLambdaImpl(ChatListScreenLambda20Instance10, false, 475747605)
            lambda_6 = ComposableLambdaImpl(ChatListScreenLambda20Instance11, false, -567063953)
            lambda_7 = ComposableLambdaImpl(ChatListScreenLambda1Instance13, false, 719125139)
            lambda_8 = ComposableLambdaImpl(ChatListScreenLambda1Instance14, false, 2133640084)
            lambda_9 = ComposableLambdaImpl(ChatListScreenLambda1Instance15, false, 598771341)
            // The wrapped instances come from several screens' files, not only ChannelInfoScreen.
            // Field numbers do not follow their Instance suffixes, so match entries by the
            // assignment line rather than by number.
            lambda_10 = ComposableLambdaImpl(CallLinksScreenLambda2Instance23, false, -1918108150)
            lambda_11 = ComposableLambdaImpl(CallLinksScreenLambda2Instance24, false, 1128337868)
            lambda_12 = ComposableLambdaImpl(CallLinksScreenLambda2Instance25, false, -815552146)
            lambda_13 = ComposableLambdaImpl(CallLinksScreenLambda2Instance26, false, 1451902020)
            lambda_14 = ComposableLambdaImpl(CallLinksScreenLambda2Instance27, false, 679368066)
            lambda_15 = ComposableLambdaImpl(ChatScreenLambdaInstance22, false, -133501764)
            lambda_16 = ComposableLambdaImpl(CallLinksScreenLambda2Instance28, false, 1968435579)
            lambda_17 = ComposableLambdaImpl(CallLinksScreenLambda2Instance29, false, -1702319303)
            lambda_18 = ComposableLambdaImpl(ChatScreenLambdaInstance23, false, -1498284268)
            lambda_19 = ComposableLambdaImpl(ChatListScreenLambda20Instance1, false, 838172413)
            lambda_20 = ComposableLambdaImpl(ChatListScreenLambda20Instance2, false, 1462384827)
            lambda_21 = ComposableLambdaImpl(ChatScreenLambdaInstance25, false, 1666419862)
            lambda_22 = ComposableLambdaImpl(ChatScreenLambdaInstance26, false, 1978526069)
            lambda_23 = ComposableLambdaImpl(ChatListScreenLambda20Instance3, false, -1874442818)
            lambda_24 = ComposableLambdaImpl(ChatListScreenLambda20Instance4, false, -1250230404)
            lambda_25 = ComposableLambdaImpl(ChatScreenLambdaInstance27, false, -1046195369)
            lambda_26 = ComposableLambdaImpl(ChatScreenLambdaInstance28, false, -734089162)
            lambda_27 = ComposableLambdaImpl(ChatListScreenLambda20Instance5, false, -292090753)
            lambda_28 = ComposableLambdaImpl(ChatListScreenLambda20Instance6, false, 332121661)
            lambda_29 = ComposableLambdaImpl(ChatScreenLambdaInstance29, false, 848262903)
            lambda_30 = ComposableLambdaImpl(ChatListScreenLambda1Instance2, false, 1677391146)
            lambda_31 = ComposableLambdaImpl(ChatListScreenLambda20Instance7, false, 2025345284)
            lambda_32 = ComposableLambdaImpl(ChatListScreenLambda1Instance3, false, -1138060754)
            lambda_33 = ComposableLambdaImpl(ChatListScreenLambda1Instance4, false, 996951904)
            lambda_34 = ComposableLambdaImpl(ChatListScreenLambda20Instance8, false, -392607457)
            lambda_35 = ComposableLambdaImpl(ChatListScreenLambda1Instance5, false, 185357385)
            lambda_36 = ComposableLambdaImpl(ChatListScreenLambda1Instance6, false, -1058579589)
            lambda_37 = ComposableLambdaImpl(ChatListScreenLambda1Instance7, false, 1219725298)
            lambda_38 = ComposableLambdaImpl(ChatListScreenLambda1Instance8, false, -164938334)
            lambda_39 = ComposableLambdaImpl(ChatListScreenLambda1Instance9, false, 1396053555)
            lambda_40 = ComposableLambdaImpl(ChatListScreenLambda1Instance10, false, 635715818)
            lambda_41 = ComposableLambdaImpl(ChatListScreenLambda1Instance11, false, -1262791583)
            lambda_42 = ComposableLambdaImpl(ChatListScreenLambda1Instance12, false, 1365131889)
        }
    }
}
