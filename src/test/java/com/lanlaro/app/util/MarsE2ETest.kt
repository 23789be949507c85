/*
 * Checks MarsE2E's sender-key import and its peerKeyRotations flow, using JSON keys that carry
 * only a sender_id and an encrypted_body. A collector on Dispatchers.Unconfined records each
 * rotation as it is emitted, so the assertion right after an import already sees it, and the
 * finally block cancels the collector. clearPeerKeyRotationState is called with a device id before
 * any import, and calling it with a new id makes the next changed key count as no rotation.
 */
package com.lanlaro.app.util

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarsE2ETest {
    private fun key(sender: String, body: String) = JsonObject().apply {
        addProperty("sender_id", sender)
        addProperty("encrypted_body", body)
    }

    @Test
    fun aChangedSenderKeyIsARotationUntilTheDeviceChanges() {
        val rotations = ArrayList<PeerIdentityFingerprintStore.PeerKeyRotation>()
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            MarsE2E.peerKeyRotations.collect { rotations.add(it) }
        }
        try {
            MarsE2E.clearPeerKeyRotationState("device-1")
            val first = key("u1", "k1")
            MarsE2E.importSenderKeys("g1", listOf(first, key("u2", "k2")))
            // Importing the same body for u1 again emits nothing, and u2's key stays stored beside
            // it, so group g1 holds two keys.
            MarsE2E.importSenderKeys("g1", listOf(key("u1", "k1")))
            assertEquals(emptyList<Any>(), rotations)
            assertEquals(2, MarsE2E.senderKeys["g1"]!!.size)

            // A changed body for u1 is one rotation that carries the fingerprint of the replaced
            // key, and the stored key becomes the new body.
            MarsE2E.importSenderKeys("g1", listOf(key("u1", "k1b")))
            assertEquals(1, rotations.size)
            assertEquals("u1", rotations[0].peerUserId)
            assertEquals(MarsE2E.fingerprint(first), rotations[0].oldFingerprint)
            assertEquals("k1b", MarsE2E.senderKeys["g1"]!!["u1"]!!.get("encrypted_body").asString)

            // A new device identity starts afresh: its first keys are no rotation.
            MarsE2E.clearPeerKeyRotationState("device-2")
            MarsE2E.importSenderKeys("g1", listOf(key("u1", "k1c")))
            assertEquals(1, rotations.size)
        } finally {
            job.cancel()
        }
    }

    @Test(expected = NullPointerException::class)
    fun aKeyWithoutSenderIsRefused() {
        // A key with no sender_id ends in the NullPointerException that the annotation expects.
        MarsE2E.importSenderKeys("g2", listOf(JsonObject()))
    }
}
