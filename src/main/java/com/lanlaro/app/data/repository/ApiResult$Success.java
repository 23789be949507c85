package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

/**
 * Successful result whose payload may be null.
 */
public final class ApiResult$Success extends ApiResult {
    public final Object data;
    public ApiResult$Success(Object data) {
        this.data = data;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApiResult$Success)) return false;
        ApiResult$Success success = (ApiResult$Success) o;
        if (!_Lifecycles.areEqual(data, success.data)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Null data hashes as 0, so equal results still share a hash.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(data=" + data + ")";
    }
}
