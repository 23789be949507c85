/*
 * Checks DmAesMode's per-chat code mode. A code enabled for a chat gives that chat a key, and
 * encrypt turns text into an envelope. decryptForDisplay on another chat returns the text only
 * when that chat holds the same code. Each test uses its own chat ids.
 */
package com.lanlaro.app.crypto

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.EncryptionRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DmAesModeTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aChatWithTheSameCodeReadsTheMessage() {
        DmAesMode.enable(ctx, "chat-1", " tulip 42 ")
        // keyFor returns the key that enable set up for chat-1; the !! fails the test if enabling
        // left no key.
        val envelope = DmAesMode.encrypt("meet at nine", DmAesMode.keyFor(ctx, "chat-1")!!)
        assertTrue(envelope.startsWith("PANDA_AES:1:"))
        // The peer typed the code without the spaces: the code is trimmed before the key is made.
        DmAesMode.enable(ctx, "chat-2", "tulip 42")
        assertEquals("meet at nine", DmAesMode.decryptForDisplay(ctx, "chat-2", envelope))
    }

    @Test
    fun aWrongCodeOrNoCodeCannotRead() {
        val envelope = DmAesMode.encrypt("secret", DmAesMode.deriveKey("right"))
        DmAesMode.enable(ctx, "chat-3", "wrong")
        // A key made from "wrong" does not open an envelope sealed with the key from "right", so
        // the result is null rather than garbled text.
        assertNull(DmAesMode.decryptForDisplay(ctx, "chat-3", envelope))
        // The chat shows the locked placeholder, not the ciphertext.
        val shown = EncryptionRepository().decryptIfNeeded(Message(id = "m1", chatId = "chat-3", content = envelope)).content
        assertEquals("🔒 Encrypted message — enter the code", shown)
        assertTrue(EncryptionRepository.isFailurePlaceholder(shown))
        // Once disabled, chat-3 has no code at all, and the envelope still reads as null.
        DmAesMode.disable(ctx, "chat-3")
        assertNull(DmAesMode.decryptForDisplay(ctx, "chat-3", envelope))
        // Plain text passes through unchanged.
        assertEquals("hello", DmAesMode.decryptForDisplay(ctx, "chat-3", "hello"))
    }
}
