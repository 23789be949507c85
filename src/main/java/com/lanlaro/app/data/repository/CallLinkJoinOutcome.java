/*
 * Represents the result of a call-link lookup or join, with one nested final subclass per case,
 * each holding only the values for that case. Every subclass is an immutable value type whose
 * equals, hashCode and toString cover all of its fields. Only ErrorCoded.message and LookupOk.link
 * are checked for null at construction. The other fields may be null, and their hashCode treats
 * null as 0.
 */
package com.lanlaro.app.data.repository;

import com.lanlaro.app.data.model.CallLink;
import kotlin.jvm.internal.Intrinsics;

public abstract class CallLinkJoinOutcome {

    /**
     * Carries a link and a room id. Neither is checked for null, and equality needs both to match.
     */
    public static final class Admitted extends CallLinkJoinOutcome  {
      public final CallLink link;
        public final String roomId;

        public Admitted(CallLink link, String roomId) {
            this.link = link;
            this.roomId = roomId;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Admitted)) return false;
            Admitted admitted = (Admitted) o;
            if (!Intrinsics.areEqual(link, admitted.link)) return false;
            if (!Intrinsics.areEqual(roomId, admitted.roomId)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            int result = (link == null ? 0 : link.hashCode());
            result = 31 * result + (roomId == null ? 0 : roomId.hashCode());
            return result;
        }

        @Override
        public final String toString() {
            return "Admitted(link=" + link + ", roomId=" + roomId + ")";
        }
    }

    /**
     * Carries an HTTP status, an optional error code and a required message.
     */
    public static final class ErrorCoded extends CallLinkJoinOutcome {
        public final String code;
        public final String message;
        public final int httpCode;

        /**
         * Parameters come in the order httpCode, code, message, which differs from the field
         * order, so positional calls must follow this signature.
         */
        public ErrorCoded(int httpCode, String code, String message) {
            super();
            Intrinsics.checkNotNullParameter(message, "message");
            this.code = code;
            this.message = message;
            this.httpCode = httpCode;
        }


        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ErrorCoded)) return false;
            ErrorCoded that = (ErrorCoded) o;
            if (!Intrinsics.areEqual(code, that.code)) return false;
            if (!Intrinsics.areEqual(message, that.message)) return false;
            if (httpCode != that.httpCode) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            // A null code hashes as 0, while message is hashed directly because the constructor
            // forbids null. For example, with a null code the result is (31 * 0 + message hash) *
            // 31 + status.
            int result = code == null ? 0 : code.hashCode();
            result = 31 * result + message.hashCode();
            result = 31 * result + Integer.hashCode(httpCode);
            return result;
        }

        @Override
        public final String toString() {
            return "ErrorCoded(code=" + code + ", message=" + message + ", httpCode=" + httpCode + ")";
        }
    }

    /**
     * Holds only a link, which, unlike the other cases that carry a link, must be non-null.
     */
    public static final class LookupOk extends CallLinkJoinOutcome {
        public final CallLink link;

        public LookupOk(CallLink link) {
            super();
            Intrinsics.checkNotNullParameter(link, "link");
            this.link = link;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LookupOk)) return false;
            LookupOk lookupOk = (LookupOk) o;
            if (!Intrinsics.areEqual(link, lookupOk.link)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            // Hashes the link directly, relying on the constructor's null check.
            return this.link.hashCode();
        }

        @Override
        public final String toString() {
            return "LookupOk(link=" + link + ")";
        }
    }

    /**
     * Holds only a message, which may be null. Two instances with null messages are equal and both
     * hash to 0.
     */
    public static final class NetworkError extends CallLinkJoinOutcome {
            public final String message;

            public NetworkError( String message) {
                this.message = message;
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof NetworkError)) return false;
                NetworkError that = (NetworkError) o;
                if (!Intrinsics.areEqual(message, that.message)) return false;
                return true;
            }

            @Override
            public final int hashCode() {
                return message == null ? 0 : message.hashCode();
            }

            @Override
            public final String toString() {
                return "NetworkError(message=" + message + ")";
            }
        }

    /**
     * Carries the link plus a request id. Neither is checked for null, and both take part in
     * equality.
     */
    public static final class Pending extends CallLinkJoinOutcome {
        public final CallLink link;
        public final String requestId;
        public Pending(CallLink link, String requestId) {
            this.link = link;
            this.requestId = requestId;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Pending)) return false;
            Pending pending = (Pending) o;
            if (!Intrinsics.areEqual(link, pending.link)) return false;
            if (!Intrinsics.areEqual(requestId, pending.requestId)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            int result = (link == null ? 0 : link.hashCode());
            result = 31 * result + (requestId == null ? 0 : requestId.hashCode());
            return result;
        }

        @Override
        public final String toString() {
            return "Pending(link=" + link + ", requestId=" + requestId + ")";
        }
    }

    /**
     * Holds only the link, which may be null. Two instances are equal when their links are equal,
     * and the hash is 0 when the link is null.
     */
    public static final class Rejected extends CallLinkJoinOutcome {
        public final CallLink link;
        public Rejected(CallLink link) {
            this.link = link;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Rejected)) return false;
            Rejected rejected = (Rejected) o;
            if (!Intrinsics.areEqual(link, rejected.link)) return false;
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
}
