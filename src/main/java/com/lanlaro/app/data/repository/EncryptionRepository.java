package com.lanlaro.app.data.repository;

import coil.util._Lifecycles;

import com.ai7talk.app.debug.R;
import com.lanlaro.app.MarsApplication;
import com.lanlaro.app.crypto.DmAesMode;
import com.lanlaro.app.data.MessageSyncHelper$recentNotifiedMsgIds$1;
import com.lanlaro.app.data.model.Message;

import java.util.Collections;
import java.util.Map;

import kotlin.UByte$Companion;

public  final class EncryptionRepository {
    public static final UByte$Companion Companion = new UByte$Companion(18, 0);
    /**
     * Wrapped by synchronizedMap. Iterating over it still requires holding its lock.
     */
    public static final Map decryptCache;

    static {
        Map map = Collections.synchronizedMap((Map)(new MessageSyncHelper$recentNotifiedMsgIds$1(1)));
        _Lifecycles.checkNotNullExpressionValue("synchronizedMap(...)", map);
        decryptCache = map;
    }

    /** Decrypts AES-envelope content for display; a locked placeholder is shown when it cannot be decrypted. */
    public static EncryptionRepository$Companion$DecryptResult decryptIfNeeded(Message messageEntity) {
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
                return new EncryptionRepository$Companion$DecryptResult(placeholder, null);
            } else {
                return new EncryptionRepository$Companion$DecryptResult(decrypted, null);
            }
        }
            // realSenderId is always null in every path here.
            return new EncryptionRepository$Companion$DecryptResult(messageEntity.getContent(), null);
    }



}
