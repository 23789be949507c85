/*
 * Process-wide concurrent map from call id to offer text; get returns null when no entry exists.
 */
package com.lanlaro.app.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

public abstract class IncomingCallOfferStore {
    public static final ConcurrentHashMap offers = new ConcurrentHashMap();

    public static String get(String callId) {
        Intrinsics.checkNotNullParameter(callId, "callId");
        return (String) offers.get(callId);
    }
}
