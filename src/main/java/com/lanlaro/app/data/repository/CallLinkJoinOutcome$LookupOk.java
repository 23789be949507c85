package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

import com.lanlaro.app.data.model.CallLink;

/**
 * Lookup succeeded. link is required.
 */
public final class CallLinkJoinOutcome$LookupOk extends CallLinkJoinOutcome {
    public final CallLink link;

    public CallLinkJoinOutcome$LookupOk(CallLink link) {
        _Lifecycles.checkNotNullParameter("link", link);
        super();
        this.link = link;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallLinkJoinOutcome$LookupOk)) return false;
        CallLinkJoinOutcome$LookupOk lookupOk = (CallLinkJoinOutcome$LookupOk) o;
        if (!_Lifecycles.areEqual(link, lookupOk.link)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // No null check is needed because the constructor rejects a null link.
        return this.link.hashCode();
    }

    @Override
    public final String toString() {
        return "LookupOk(link=" + link + ")";
    }
}
