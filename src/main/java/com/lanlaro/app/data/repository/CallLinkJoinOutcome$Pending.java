package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

import com.lanlaro.app.data.model.CallLink;

/**
 * Join is awaiting approval. link and requestId may both be null, and both take part in equality.
 */
public final class CallLinkJoinOutcome$Pending extends CallLinkJoinOutcome {
    public final CallLink link;
    public final String requestId;
    public CallLinkJoinOutcome$Pending(CallLink link, String requestId) {
        this.link = link;
        this.requestId = requestId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallLinkJoinOutcome$Pending)) return false;
        CallLinkJoinOutcome$Pending pending = (CallLinkJoinOutcome$Pending) o;
        if (!_Lifecycles.areEqual(link, pending.link)) return false;
        if (!_Lifecycles.areEqual(requestId, pending.requestId)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0.
        int result = (link == null ? 0 : link.hashCode());
        result = 31 * result + (requestId == null ? 0 : requestId.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Pending(link=" + link + ", requestId=" + requestId + ")";
    }
}
