/*
 * Immutable description of an incoming call: its id, the caller's id and name, the call type, and
 * the offer SDP. equals compares all five fields, and hashCode and toString follow the same field
 * order.
 */
package com.lanlaro.app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Входящий звонок.
 */
public final class IncomingCallInfo {
    public final String callId;
    public final String callerId;
    public final String callerName;
    public final String callType;
    public final String offerSdp;

    /**
     * No argument is checked for null. hashCode still expects every field except offerSdp to be
     * non-null.
     */
    public IncomingCallInfo(String callId, String callerId, String callerName, String callType, String offerSdp) {
        this.callId = callId;
        this.callerId = callerId;
        this.callerName = callerName;
        this.callType = callType;
        this.offerSdp = offerSdp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IncomingCallInfo)) return false;
        IncomingCallInfo that = (IncomingCallInfo) other;
        if (!Intrinsics.areEqual(this.callId, that.callId)) return false;
        if (!Intrinsics.areEqual(this.callerId, that.callerId)) return false;
        if (!Intrinsics.areEqual(this.callerName, that.callerName)) return false;
        if (!Intrinsics.areEqual(this.callType, that.callType)) return false;
        return Intrinsics.areEqual(this.offerSdp, that.offerSdp);
    }

    @Override
    public int hashCode() {
        // callId, callerId, callerName and callType are dereferenced directly, so a null in any of
        // them makes hashCode throw.
        int result = this.callId.hashCode();
        result = result * 31 + this.callerId.hashCode();
        result = result * 31 + this.callerName.hashCode();
        result = result * 31 + this.callType.hashCode();
        // Only offerSdp is hashed null-safely, as 0. An info without an offer SDP can therefore
        // still be hashed.
        return result * 31 + (this.offerSdp == null ? 0 : this.offerSdp.hashCode());
    }

    @Override
    public String toString() {
        return "IncomingCallInfo(callId=" + this.callId + ", callerId=" + this.callerId + ", callerName=" + this.callerName + ", callType=" + this.callType + ", offerSdp=" + this.offerSdp + ")";
    }
}
