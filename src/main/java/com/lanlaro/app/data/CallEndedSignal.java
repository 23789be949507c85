/*
 * Records the ids of ended calls in a process-wide concurrent set. Null or blank ids are ignored.
 */
package com.lanlaro.app.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.text.StringsKt;

public abstract class CallEndedSignal {
    public static final ConcurrentHashMap.KeySetView ended;

    static {
        ConcurrentHashMap.KeySetView newKeySet = ConcurrentHashMap.newKeySet();
        Intrinsics.checkNotNullExpressionValue(newKeySet, "newKeySet(...)");
        ended = newKeySet;
    }

    public static void markEnded(String callId) {
        if (callId == null || StringsKt.isBlank(callId)) {
            return;
        }
        // Adding an id that is already present leaves the set unchanged.
        ended.add(callId);
    }
}
