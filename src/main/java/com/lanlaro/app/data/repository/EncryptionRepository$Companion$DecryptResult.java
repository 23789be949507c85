package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

/**
 * Display form of a message. content is required, and realSenderId may be null.
 */
public final class EncryptionRepository$Companion$DecryptResult {
        public final String content;
        public final String realSenderId;

        public EncryptionRepository$Companion$DecryptResult(String content, String realSenderId) {
            _Lifecycles.checkNotNullParameter("content", content);
            this.content = content;
            this.realSenderId = realSenderId;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EncryptionRepository$Companion$DecryptResult)) return false;
            EncryptionRepository$Companion$DecryptResult that = (EncryptionRepository$Companion$DecryptResult) o;
            if (!_Lifecycles.areEqual(content, that.content)) return false;
            if (!_Lifecycles.areEqual(realSenderId, that.realSenderId)) return false;
            return true;
        }

        /**
         * A null realSenderId hashes as 0. content needs no null check because the constructor
         * rejects it.
         */
        @Override
        public final int hashCode() {
            int result = content.hashCode();
            result = 31 * result + (realSenderId == null ? 0 : realSenderId.hashCode());
            return result;
        }

        @Override
        public final String toString() {
            return "DecryptResult(content=" + content + ", realSenderId=" + realSenderId + ")";
        }
    }
