package com.lanlaro.app.util

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Process-lifetime, in-memory set of every `peerUserId` this process has
 * seen a verified fingerprint for. Nothing here is persisted.
 */
object PeerIdentityFingerprintStore {
    /** Unbounded within a process. Concurrent set so it can be used from
     *  any thread without extra coordination. */
    val seenFingerprintedPeerUserIds: MutableSet<String> =
        ConcurrentHashMap.newKeySet()

    /**
     * Value equality covers all three fields, so repeated reports of one rotation compare equal.
     */
    data class PeerKeyRotation(
        val peerUserId: String,
        val oldFingerprint: String,
        val newFingerprint: String,
    )

    /**
     * Process-lifetime broadcast of a detected peer key rotation.
     * No replay; up to 64 events are buffered for slow collectors.
     */
    val peerKeyRotations = MutableSharedFlow<PeerKeyRotation>(extraBufferCapacity = 64)
}
