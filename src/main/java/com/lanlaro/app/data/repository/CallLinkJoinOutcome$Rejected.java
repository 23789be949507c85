package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

import com.lanlaro.app.data.model.CallLink;

/**
 * Join was refused. link may be null and is the only compared field.
 */
public final class CallLinkJoinOutcome$Rejected extends CallLinkJoinOutcome {
    public final CallLink link;
    public CallLinkJoinOutcome$Rejected(CallLink link) {
        this.link = link;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallLinkJoinOutcome$Rejected)) return false;
        CallLinkJoinOutcome$Rejected rejected = (CallLinkJoinOutcome$Rejected) o;
        if (!_Lifecycles.areEqual(link, rejected.link)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return link == null ? 0 : link.hashCode();
    }

    @Override
    public final String toString() {
        return "Rejected(link=" + link + ")";
    }
}
