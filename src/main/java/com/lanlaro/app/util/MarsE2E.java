package com.lanlaro.app.util;

import kotlinx.coroutines.flow.SharedFlowImpl;

public abstract class MarsE2E {
    /**
     * This is the same flow object as the store's, so emissions are shared.
     */
    public static final SharedFlowImpl peerKeyRotations = PeerIdentityFingerprintStore.peerKeyRotations;
}
