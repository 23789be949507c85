package com.lanlaro.app.data;

import coil.util._Lifecycles;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.text.StringsKt__StringsKt;

public abstract class CallEndedSignal {
    public static final ConcurrentHashMap.KeySetView ended;

    static {
        ConcurrentHashMap.KeySetView newKeySet = ConcurrentHashMap.newKeySet();
        _Lifecycles.checkNotNullExpressionValue("newKeySet(...)", newKeySet);
        ended = newKeySet;
    }

    /**
     * Null or blank ids are dropped. The set is concurrent, so any thread may mark a call ended.
     */
    public static void markEnded(String callId) {
        if (callId == null || StringsKt__StringsKt.isBlank(callId)) {
            return;
        }
        ended.add(callId);
    }
}
