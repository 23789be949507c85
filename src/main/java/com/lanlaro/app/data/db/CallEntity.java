/*
 * Immutable row of the calls table, keyed by call id, holding a call's type, status, direction,
 * duration, caller and callee ids, the peer's details and its timestamps. Ten constructor
 * parameters are checked for null, matching the @NonNull fields; peerAvatarUrl, startedAt and
 * endedAt may be null. equals, hashCode and toString cover all fifteen fields in declaration
 * order, so rows compare by value.
 */
package com.lanlaro.app.data.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "calls")
public final class CallEntity {
    /**
     * As the primary key, call_id must be unique. A second insert with the same id collides with
     * the existing row, and the outcome depends on the conflict strategy of whichever DAO does the
     * insert.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "call_id")
    public final String callId;
    @NonNull
    public final String type;
    @NonNull
    public final String status;
    @NonNull
    public final String direction;
    public final int duration;
    @NonNull
    @ColumnInfo(name = "peer_id")
    public final String peerId;
    @NonNull
    @ColumnInfo(name = "peer_username")
    public final String peerUsername;
    @NonNull
    @ColumnInfo(name = "peer_display_name")
    public final String peerDisplayName;
    @ColumnInfo(name = "peer_avatar_url")
    public final String peerAvatarUrl;
    @NonNull
    @ColumnInfo(name = "caller_id")
    public final String callerId;
    @NonNull
    @ColumnInfo(name = "callee_id")
    public final String calleeId;
    /**
     * Start and end times are nullable text columns, unlike created_at, and no format is enforced
     * here.
     */
    @ColumnInfo(name = "started_at")
    public final String startedAt;
    @ColumnInfo(name = "ended_at")
    public final String endedAt;
    @NonNull
    @ColumnInfo(name = "created_at")
    public final String createdAt;
    /**
     * A primitive long, so it can never be null; equals compares it with ==.
     */
    @ColumnInfo(name = "updated_at_local")
    public final long updatedAtLocal;

    public CallEntity(String callId, String type, String status, String direction, int duration, String peerId, String peerUsername, String peerDisplayName, String peerAvatarUrl, String callerId, String calleeId, String startedAt, String endedAt, String createdAt, long updatedAtLocal) {
        // Each check throws at construction if the named argument is null, so a row never holds
        // null in a non-null column. The exception message carries the parameter name, e.g.
        // "callId".
        Intrinsics.checkNotNullParameter(callId, "callId");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(direction, "direction");
        Intrinsics.checkNotNullParameter(peerId, "peerId");
        Intrinsics.checkNotNullParameter(peerUsername, "peerUsername");
        Intrinsics.checkNotNullParameter(peerDisplayName, "peerDisplayName");
        Intrinsics.checkNotNullParameter(callerId, "callerId");
        Intrinsics.checkNotNullParameter(calleeId, "calleeId");
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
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
        // Identity short-circuits first. Any object that is not a CallEntity is unequal, and so is
        // null, because instanceof is false for null.
        if (this == other) return true;
        if (!(other instanceof CallEntity)) return false;
        CallEntity callEntity = (CallEntity) other;
        // Intrinsics.areEqual tolerates null on either side, so two entities whose endedAt is null
        // compare equal on that field. The int and long fields are compared with ==.
        return Intrinsics.areEqual(this.callId, callEntity.callId) && Intrinsics.areEqual(this.type, callEntity.type) && Intrinsics.areEqual(this.status, callEntity.status) && Intrinsics.areEqual(this.direction, callEntity.direction) && this.duration == callEntity.duration && Intrinsics.areEqual(this.peerId, callEntity.peerId) && Intrinsics.areEqual(this.peerUsername, callEntity.peerUsername) && Intrinsics.areEqual(this.peerDisplayName, callEntity.peerDisplayName) && Intrinsics.areEqual(this.peerAvatarUrl, callEntity.peerAvatarUrl) && Intrinsics.areEqual(this.callerId, callEntity.callerId) && Intrinsics.areEqual(this.calleeId, callEntity.calleeId) && Intrinsics.areEqual(this.startedAt, callEntity.startedAt) && Intrinsics.areEqual(this.endedAt, callEntity.endedAt) && Intrinsics.areEqual(this.createdAt, callEntity.createdAt) && this.updatedAtLocal == callEntity.updatedAtLocal;
    }

    @Override
    public int hashCode() {
        // Starts from callId and folds in each field as result*31 + hash, in the same order as
        // equals, and nullable fields add 0 when null. Integer.hashCode(duration) is the duration
        // itself, so 42 adds 42. Long.hashCode XORs the high and low halves, so 5L gives 5. Equal
        // entities therefore always hash alike.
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
        result = (result * 31) + Long.hashCode(this.updatedAtLocal);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // StringBuilder.append prints a null field as "null". The output reads
        // CallEntity(callId=..., type=..., ..., updatedAtLocal=...) with every field in
        // declaration order.
        s.append("CallEntity(callId=").append(this.callId).append(", type=").append(this.type).append(", status=").append(this.status).append(", direction=").append(this.direction).append(", duration=").append(this.duration).append(", peerId=").append(this.peerId).append(", peerUsername=").append(this.peerUsername).append(", peerDisplayName=").append(this.peerDisplayName).append(", peerAvatarUrl=").append(this.peerAvatarUrl).append(", callerId=").append(this.callerId).append(", calleeId=").append(this.calleeId).append(", startedAt=").append(this.startedAt).append(", endedAt=").append(this.endedAt).append(", createdAt=").append(this.createdAt).append(", updatedAtLocal=").append(this.updatedAtLocal).append(')');
        return s.toString();
    }
}
