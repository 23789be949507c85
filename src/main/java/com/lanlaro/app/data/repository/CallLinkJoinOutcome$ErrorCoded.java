package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

/**
 * Error carrying the HTTP status, an optional code and a required message.
 */
public final class CallLinkJoinOutcome$ErrorCoded extends CallLinkJoinOutcome {
    public final String code;
    public final String message;
    public final int httpCode;

    /**
     * The parameter order is httpCode, code, message. Both strings share a type, so swapping them
     * still compiles.
     */
    public CallLinkJoinOutcome$ErrorCoded(int httpCode, String code, String message) {
        _Lifecycles.checkNotNullParameter("message", message);
        super();
        this.code = code;
        this.message = message;
        this.httpCode = httpCode;
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallLinkJoinOutcome$ErrorCoded)) return false;
        CallLinkJoinOutcome$ErrorCoded that = (CallLinkJoinOutcome$ErrorCoded) o;
        if (!_Lifecycles.areEqual(code, that.code)) return false;
        if (!_Lifecycles.areEqual(message, that.message)) return false;
        if (httpCode != that.httpCode) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = code.hashCode();
        result = 31 * result + message.hashCode();
        result = 31 * result + Integer.hashCode(httpCode);
        return result;
    }

    @Override
    public final String toString() {
        return "ErrorCoded(code=" + code + ", message=" + message + ", httpCode=" + httpCode + ")";
    }
}
