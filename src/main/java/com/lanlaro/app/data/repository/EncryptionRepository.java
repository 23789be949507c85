package com.lanlaro.app.data.repository;

import com.ai7talk.app.debug.R;
import com.lanlaro.app.MarsApplication;
import com.lanlaro.app.crypto.DmAesMode;
import com.lanlaro.app.data.model.Message;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public  final class EncryptionRepository {
    public static final Companion Companion = new Companion();
    /**
     * Wrapped by synchronizedMap. Iterating over it still requires holding its lock.
     */
    public static final Map<String, Companion.DecryptResult> decryptCache;

    static {
        Map<String, Companion.DecryptResult> map = Collections.synchronizedMap(new LinkedHashMap<String, Companion.DecryptResult>(512, 0.75f, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Companion.DecryptResult> eldest) {
                return size() > 512;
            }
        });
        Intrinsics.checkNotNullExpressionValue(map, "synchronizedMap(...)");
        decryptCache = map;
    }

    /** Decrypts AES-envelope content for display; a locked placeholder is shown when it cannot be decrypted. */
    public Companion.DecryptResult decryptIfNeeded(Message messageEntity) {
        DmAesMode encryptCache = DmAesMode.INSTANCE;
        // Content that is not an AES envelope is returned unchanged.
        if (encryptCache.isAesEnvelope(messageEntity.getContent()))
        {
            MarsApplication context = MarsApplication.appContext;
            String decrypted = encryptCache.decryptForDisplay(context, messageEntity.getChatId(), messageEntity.getContent());

            // A null result means it could not be decrypted, so the locked placeholder is shown
            // instead of ciphertext.
            if (decrypted == null) {
                int string = R.string.dm_aes_locked_placeholder;
                // The literal is passed as the alternative to the string resource.
                String placeholder = MarsApplication.Companion.getStringOr(string, "🔒 Encrypted message — enter the code");
                return new Companion.DecryptResult(placeholder, null);
            } else {
                return new Companion.DecryptResult(decrypted, null);
            }
        }
            // realSenderId is always null in every path here.
            return new Companion.DecryptResult(messageEntity.getContent(), null);
    }

    /** A failed decrypt shows this placeholder; it is never cached. */
    public static boolean isFailurePlaceholder(String content) {
        return content != null && content.equals(MarsApplication.Companion.getStringOr(R.string.dm_aes_locked_placeholder, "🔒 Encrypted message — enter the code"));
    }

    /** List preview: the decrypted text when cached, the placeholder instead of an AES envelope. */
    public static String previewFor(String messageId, String textPreview) {
        Companion.DecryptResult cached = messageId == null ? null : decryptCache.get(messageId);
        if (cached != null && !isFailurePlaceholder(cached.content)) {
            return cached.content;
        }
        if (textPreview != null && DmAesMode.INSTANCE.isAesEnvelope(textPreview)) {
            return MarsApplication.Companion.getStringOr(R.string.dm_aes_locked_placeholder, "🔒 Encrypted message — enter the code");
        }
        return textPreview;
    }

    public static String previewFor(String content) {
        return previewFor(null, content);
    }

    public static void clearDecryptCache() {
        decryptCache.clear();
    }

    public static final class Companion {
        /**
         * Display form of a message. content is required, and realSenderId may be null.
         */
        public static final class DecryptResult {
            public final String content;
            public final String realSenderId;

            public DecryptResult(String content, String realSenderId) {
                Intrinsics.checkNotNullParameter(content, "content");
                this.content = content;
                this.realSenderId = realSenderId;
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof DecryptResult)) return false;
                DecryptResult that = (DecryptResult) o;
                if (!Intrinsics.areEqual(content, that.content)) return false;
                if (!Intrinsics.areEqual(realSenderId, that.realSenderId)) return false;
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
    }
}
