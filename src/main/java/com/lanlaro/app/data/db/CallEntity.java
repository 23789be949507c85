package com.lanlaro.app.data.db;

import coil.util._Lifecycles;

/**
 * Immutable value holder for one call record. Equality covers every field.
 */
public final class CallEntity {
    public final String callId;
    public final String type;
    public final String status;
    public final String direction;
    public final int duration;
    public final String peerId;
    public final String peerUsername;
    public final String peerDisplayName;
    public final String peerAvatarUrl;
    public final String callerId;
    public final String calleeId;
    public final String startedAt;
    public final String endedAt;
    public final String createdAt;
    /**
     * This is part of equals and hashCode, so two copies that differ only in this local timestamp
     * are not equal.
     */
    public final long updatedAtLocal;

    public CallEntity(String callId, String type, String status, String direction, int duration, String peerId, String peerUsername, String peerDisplayName, String peerAvatarUrl, String callerId, String calleeId, String startedAt, String endedAt, String createdAt, long updatedAtLocal) {
        // Only these ten parameters are checked. peerAvatarUrl, startedAt and endedAt may be null,
        // and hashCode guards those three.
        _Lifecycles.checkNotNullParameter("callId", callId);
        _Lifecycles.checkNotNullParameter("type", type);
        _Lifecycles.checkNotNullParameter("status", status);
        _Lifecycles.checkNotNullParameter("direction", direction);
        _Lifecycles.checkNotNullParameter("peerId", peerId);
        _Lifecycles.checkNotNullParameter("peerUsername", peerUsername);
        _Lifecycles.checkNotNullParameter("peerDisplayName", peerDisplayName);
        _Lifecycles.checkNotNullParameter("callerId", callerId);
        _Lifecycles.checkNotNullParameter("calleeId", calleeId);
        _Lifecycles.checkNotNullParameter("createdAt", createdAt);
        this.callId = callId;
        this.type = type;
        this.status = status;
        this.direction = direction;
        this.duration = duration;
        this.peerId = peerId;
        this.peerUsername = peerUsername;
        this.peerDisplayName = peerDisplayName;
        this.peerAvatarUrl = peerAvatarUrl;
        this.callerId = callerId;
        this.calleeId = calleeId;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.createdAt = createdAt;
        this.updatedAtLocal = updatedAtLocal;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CallEntity)) return false;
        CallEntity callEntity = (CallEntity) other;
        // Null-tolerant comparison for the strings and plain == for the two numbers.
        return _Lifecycles.areEqual(this.callId, callEntity.callId) && _Lifecycles.areEqual(this.type, callEntity.type) && _Lifecycles.areEqual(this.status, callEntity.status) && _Lifecycles.areEqual(this.direction, callEntity.direction) && this.duration == callEntity.duration && _Lifecycles.areEqual(this.peerId, callEntity.peerId) && _Lifecycles.areEqual(this.peerUsername, callEntity.peerUsername) && _Lifecycles.areEqual(this.peerDisplayName, callEntity.peerDisplayName) && _Lifecycles.areEqual(this.peerAvatarUrl, callEntity.peerAvatarUrl) && _Lifecycles.areEqual(this.callerId, callEntity.callerId) && _Lifecycles.areEqual(this.calleeId, callEntity.calleeId) && _Lifecycles.areEqual(this.startedAt, callEntity.startedAt) && _Lifecycles.areEqual(this.endedAt, callEntity.endedAt) && _Lifecycles.areEqual(this.createdAt, callEntity.createdAt) && this.updatedAtLocal == callEntity.updatedAtLocal;
    }

    @Override
    public int hashCode() {
        // This uses non-null fields directly. If a checked field is made nullable, add a null
        // guard here or hashCode will throw. Each step computes result * 31 + next, so hashes 1
        // then 2 give 33. Overflow wraps silently.
        int result = this.callId.hashCode();
        result = (result * 31) + this.type.hashCode();
        result = (result * 31) + this.status.hashCode();
        result = (result * 31) + this.direction.hashCode();
        result = (result * 31) + Integer.hashCode(this.duration);
        result = (result * 31) + this.peerId.hashCode();
        result = (result * 31) + this.peerUsername.hashCode();
        result = (result * 31) + this.peerDisplayName.hashCode();
        result = (result * 31) + (this.peerAvatarUrl == null ? 0 : this.peerAvatarUrl.hashCode());
        result = (result * 31) + this.callerId.hashCode();
        result = (result * 31) + this.calleeId.hashCode();
        result = (result * 31) + (this.startedAt == null ? 0 : this.startedAt.hashCode());
        result = (result * 31) + (this.endedAt == null ? 0 : this.endedAt.hashCode());
        result = (result * 31) + this.createdAt.hashCode();
        // Folds the high word into the low one: 2^32 + 5 gives 1 XOR 5 = 4.
        result = (result * 31) + Long.hashCode(this.updatedAtLocal);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // Every field is printed, including peer ids and names. Null fields appear as "null".
        s.append("CallEntity(callId=").append(this.callId).append(", type=").append(this.type).append(", status=").append(this.status).append(", direction=").append(this.direction).append(", duration=").append(this.duration).append(", peerId=").append(this.peerId).append(", peerUsername=").append(this.peerUsername).append(", peerDisplayName=").append(this.peerDisplayName).append(", peerAvatarUrl=").append(this.peerAvatarUrl).append(", callerId=").append(this.callerId).append(", calleeId=").append(this.calleeId).append(", startedAt=").append(this.startedAt).append(", endedAt=").append(this.endedAt).append(", createdAt=").append(this.createdAt).append(", updatedAtLocal=").append(this.updatedAtLocal).append(')');
        return s.toString();
    }
}
