package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

/**
 * Join failed at the network level. It carries only a message, and equality depends on that
 * message alone.
 */
public final class CallLinkJoinOutcome$NetworkError extends CallLinkJoinOutcome {
        public final String message;

        public CallLinkJoinOutcome$NetworkError( String message) {
            this.message = message;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CallLinkJoinOutcome$NetworkError)) return false;
            CallLinkJoinOutcome$NetworkError that = (CallLinkJoinOutcome$NetworkError) o;
            if (!_Lifecycles.areEqual(message, that.message)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            return this.message.hashCode();
        }

        @Override
        public final String toString() {
            return "NetworkError(message=" + message + ")";
        }
    }
