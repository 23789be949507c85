package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.model.Message
import java.util.Collections

class EncryptionRepository {

    /** Decrypts AES-envelope content for display; a locked placeholder is shown when it cannot be decrypted. */
    fun decryptIfNeeded(messageEntity: Message): DecryptResult {
        val encryptCache = DmAesMode
        // Content that is not an AES envelope is returned unchanged.
        if (encryptCache.isAesEnvelope(messageEntity.content)) {
            val context = MarsApplication.appContext
            val decrypted = encryptCache.decryptForDisplay(context, messageEntity.chatId, messageEntity.content)
            // A null result means it could not be decrypted, so the locked placeholder is shown
            // instead of ciphertext.
            return if (decrypted == null) {
                DecryptResult(lockedPlaceholder(), null)
            } else {
                DecryptResult(decrypted, null)
            }
        }
        // realSenderId is always null in every path here.
        return DecryptResult(messageEntity.content, null)
    }

    companion object {
        /**
         * Display form of a message. content is required, and realSenderId may be null.
         */
        data class DecryptResult(val content: String, val realSenderId: String?)

        /**
         * Wrapped by synchronizedMap. Iterating over it still requires holding its lock.
         */
        val decryptCache: MutableMap<String, DecryptResult> = Collections.synchronizedMap(
            object : LinkedHashMap<String, DecryptResult>(512, 0.75f, false) {
                override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, DecryptResult>) = size > 512
            }
        )

        // The literal is passed as the alternative to the string resource.
        private fun lockedPlaceholder(): String =
            MarsApplication.getStringOr(R.string.dm_aes_locked_placeholder, "🔒 Encrypted message — enter the code")

        /** True for the text shown in place of a message that could not be decrypted. */
        fun isFailurePlaceholder(content: String?): Boolean = content != null && content == lockedPlaceholder()

        /** The decrypted text of [messageId] when it is cached, else [preview]. */
        fun previewFor(messageId: String?, preview: String?): String? {
            val cached = messageId?.let { decryptCache[it]?.content }
            return if (cached != null && cached.isNotBlank() && !isFailurePlaceholder(cached)) cached else preview
        }

        fun clearDecryptCache() = decryptCache.clear()
    }
}
