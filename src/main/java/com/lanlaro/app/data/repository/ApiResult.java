package com.lanlaro.app.data.repository;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base type for request outcomes. The shown subtypes are Success and Error.
 */
public abstract class ApiResult {

    /**
     * Failed result. message is required, while errorCode may be null.
     */
    public static final class Error extends ApiResult  {
        public final String message;
        public final int code;

        public final String errorCode;

        public Error(String message, int code, String errorCode) {
            super();
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
            this.code = code;
            this.errorCode = errorCode;
        }

        /**
         * If bit 2 of i is set, code is forced to 0. For example, i = 6 gives code 0 whatever was
         * passed. errorCode is always null here.
         */
        public Error(String message, int code, int i) {
            this(message, (i & 2) != 0 ? 0 : code, null);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Error)) return false;
            Error error = (Error) o;
            if (!Intrinsics.areEqual(message, error.message)) return false;
            if (code != error.code) return false;
            if (!Intrinsics.areEqual(errorCode, error.errorCode)) return false;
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

    /**
     * Successful result whose payload may be null.
     */
    public static final class Success extends ApiResult {
        public final Object data;
        public Success(Object data) {
            this.data = data;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Success)) return false;
            Success success = (Success) o;
            if (!Intrinsics.areEqual(data, success.data)) return false;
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
}
