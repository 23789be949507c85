package com.lanlaro.app.util;

import com.google.gson.JsonObject;
import com.lanlaro.app.MarsApplication;
import com.lanlaro.app.data.PushTokenManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.flow.MutableSharedFlow;

public abstract class MarsE2E {
    /**
     * This is the same flow object as the store's, so emissions are shared.
     */
    public static final MutableSharedFlow<PeerIdentityFingerprintStore.PeerKeyRotation> peerKeyRotations =
            PeerIdentityFingerprintStore.INSTANCE.getPeerKeyRotations();

    /** Group sender keys: chat id, then sender id, to the key object as the server sent it. */
    public static final Map<String, Map<String, JsonObject>> senderKeys = new ConcurrentHashMap<>();

    /** Rotation state: chat id + sender id to the fingerprint of the sender key last imported. */
    public static final Map<String, String> senderKeyFingerprints = new ConcurrentHashMap<>();

    /** The device identity the rotation state belongs to. */
    public static volatile String deviceId;

    /**
     * Stores the group sender keys fetched for {@code chatId}, one per `sender_id`. A sender whose key
     * differs from the one imported before has rotated it: that is reported on peerKeyRotations.
     */
    public static void importSenderKeys(String chatId, List<JsonObject> keys) {
        Map<String, JsonObject> chatKeys = senderKeys.computeIfAbsent(chatId, k -> new ConcurrentHashMap<>());
        for (JsonObject key : keys) {
            String senderId = key.get("sender_id").getAsString();
            String fingerprint = fingerprint(key);
            String old = senderKeyFingerprints.put(chatId + "/" + senderId, fingerprint);
            chatKeys.put(senderId, key);
            if (old != null && !old.equals(fingerprint)) {
                peerKeyRotations.tryEmit(new PeerIdentityFingerprintStore.PeerKeyRotation(senderId, old, fingerprint));
            }
        }
    }

    /** Binds the rotation state to the device identity registered before (none yet: null). */
    public static void initialize() {
        if (deviceId == null) {
            deviceId = PushTokenManager.INSTANCE.getDeviceId(MarsApplication.appContext);
        }
    }

    /** A new device identity starts without rotation state: keys it gets first are no rotations. */
    public static void clearPeerKeyRotationState(String newDeviceId) {
        deviceId = newDeviceId;
        senderKeyFingerprints.clear();
    }

    /** SHA-256 of the key object's JSON text, in hex. */
    static String fingerprint(JsonObject key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
