package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

import com.lanlaro.app.data.model.CallLink;

/**
 * Join accepted. Both link and roomId may be null.
 */
public  final class CallLinkJoinOutcome$Admitted extends CallLinkJoinOutcome  {
  public final CallLink link;
    public final String roomId;

    public CallLinkJoinOutcome$Admitted(CallLink link, String roomId) {
        this.link = link;
        this.roomId = roomId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallLinkJoinOutcome$Admitted)) return false;
        CallLinkJoinOutcome$Admitted admitted = (CallLinkJoinOutcome$Admitted) o;
        if (!_Lifecycles.areEqual(link, admitted.link)) return false;
        if (!_Lifecycles.areEqual(roomId, admitted.roomId)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0, consistent with equals.
        int result = (link == null ? 0 : link.hashCode());
        result = 31 * result + (roomId == null ? 0 : roomId.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Admitted(link=" + link + ", roomId=" + roomId + ")";
    }
}
