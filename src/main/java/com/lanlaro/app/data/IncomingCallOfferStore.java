package com.lanlaro.app.data;

import coil.util._Lifecycles;

import java.util.concurrent.ConcurrentHashMap;

public abstract class IncomingCallOfferStore {
    public static final ConcurrentHashMap offers = new ConcurrentHashMap();

    public static String get(String callId) {
        _Lifecycles.checkNotNullParameter("callId", callId);
        // Returns null when no offer is stored for callId.
        return (String) offers.get(callId);
    }
}
