package com.lanlaro.app.util;

import kotlinx.coroutines.flow.MutableSharedFlow;

public abstract class MarsE2E {
    /**
     * This is the same flow object as the store's, so emissions are shared.
     */
    public static final MutableSharedFlow<PeerIdentityFingerprintStore.PeerKeyRotation> peerKeyRotations = PeerIdentityFingerprintStore.INSTANCE.getPeerKeyRotations();
}
