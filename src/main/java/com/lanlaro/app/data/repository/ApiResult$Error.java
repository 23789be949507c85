package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

/**
 * Failed result. message is required, while errorCode may be null.
 */
public final class ApiResult$Error extends ApiResult  {
    public final String message;
    public final int code;

    public final String errorCode;

    public ApiResult$Error(String message, int code, String errorCode) {
        _Lifecycles.checkNotNullParameter("message", message);
        super();
        this.message = message;
        this.code = code;
        this.errorCode = errorCode;
    }

    /**
     * If bit 2 of i is set, code is forced to 0. For example, i = 6 gives code 0 whatever was
     * passed. errorCode is always null here.
     */
    public ApiResult$Error(String message, int code, int i) {
        this(message, (i & 2) != 0 ? 0 : code, null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApiResult$Error)) return false;
        ApiResult$Error error = (ApiResult$Error) o;
        if (!_Lifecycles.areEqual(message, error.message)) return false;
        if (code != error.code) return false;
        if (!_Lifecycles.areEqual(errorCode, error.errorCode)) return false;
        return true;
    }

    /**
     * A null errorCode hashes as 0, matching the null-tolerant equals.
     */
    @Override
    public final int hashCode() {
        int result = message.hashCode();
        result = 31 * result + Integer.hashCode(code);
        result = 31 * result + (errorCode == null ? 0 : errorCode.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Error(message=" + message + ", code=" + code + ", errorCode=" + errorCode + ")";
    }
}
