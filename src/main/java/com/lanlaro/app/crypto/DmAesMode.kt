package com.lanlaro.app.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Per-chat AES-256-GCM for DMs, keyed by an access code both peers agree on.
 *
 * Wire format:
 *
 *   "PANDA_AES:1:" + Base64( 12-byte IV ‖ GCM ciphertext ‖ tag )
 *
 * Key derivation: two streams of iterated MD5 over the trimmed code and a
 * fixed salt (100,000 rounds each; the second stream also mixes in a domain
 * tag), concatenated into a 32-byte key.
 *
 * Storage: only the derived key is persisted, per chat id — never the code.
 */
object DmAesMode {

    private const val PREFS_NAME = "panda_dm_aes"
    // In-process cache of decoded keys so only the first lookup per chat
    // reads the prefs file.
    private val keyCache = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
    private const val KEY_PREFIX = "key_"
    private const val WIRE_VERSION = "1"
    private const val WIRE_PREFIX = "PANDA_AES:$WIRE_VERSION:"
    private const val ITERATIONS = 100_000
    private const val GCM_IV_BYTES = 12
    private const val GCM_TAG_BITS = 128
    const val MARKER = "PANDA_AES:"

    /**
     * Derive a 32-byte AES-256 key from the agreed access code.
     */
    fun deriveKey(code: String): ByteArray {
        val seed = code.trim().toByteArray(Charsets.UTF_8)
        val s1 = iteratedMd5(seed, ByteArray(0))
        val s2 = iteratedMd5(seed, "PandaTalk::stream2".toByteArray(Charsets.UTF_8))
        return s1 + s2  // 16 + 16 = 32 bytes
    }

    private fun iteratedMd5(seed: ByteArray, streamTag: ByteArray): ByteArray {
        val md = MessageDigest.getInstance("MD5")
        // First pass: MD5(seed ‖ streamTag ‖ salt)
        md.update(seed)
        md.update(streamTag)
        md.update(salt)
        var digest = md.digest()
        // Iterate
        repeat(ITERATIONS - 1) {
            md.reset()
            md.update(digest)
            md.update(salt)
            digest = md.digest()
        }
        return digest
    }

    fun enable(ctx: Context, chatId: String, code: String) {
        val key = deriveKey(code)
        prefs(ctx).edit().putString(KEY_PREFIX + chatId, Base64.encodeToString(key, Base64.NO_WRAP)).apply()
        keyCache[chatId] = key
    }

    fun disable(ctx: Context, chatId: String) {
        prefs(ctx).edit().remove(KEY_PREFIX + chatId).apply()
        keyCache.remove(chatId)
    }

    fun isEnabled(ctx: Context, chatId: String): Boolean = keyFor(ctx, chatId) != null

    fun keyFor(ctx: Context, chatId: String): ByteArray? {
        keyCache[chatId]?.let { return it }
        val b64 = prefs(ctx).getString(KEY_PREFIX + chatId, null) ?: return null
        return try {
            val decoded = Base64.decode(b64, Base64.NO_WRAP)
            keyCache[chatId] = decoded
            decoded
        } catch (e: Exception) { null }
    }

    /** Encrypt [plaintext] with the chat key into a `PANDA_AES:1:` envelope. */
    fun encrypt(plaintext: String, key: ByteArray): String {
        val iv = ByteArray(GCM_IV_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(GCM_TAG_BITS, iv))
        val ct = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
        val wire = iv + ct
        return WIRE_PREFIX + Base64.encodeToString(wire, Base64.NO_WRAP)
    }

    /** Returns decrypted plaintext, or null if [envelope] isn't AES-wrapped or the key is wrong. */
    fun decrypt(envelope: String, key: ByteArray): String? {
        return try {
            // The payload follows the version field, i.e. the first ':' after the marker.
            val colonIdx = envelope.indexOf(':', startIndex = MARKER.length)
            if (!envelope.startsWith(MARKER) || colonIdx < 0) return null
            val payloadB64 = envelope.substring(colonIdx + 1)
            val wire = Base64.decode(payloadB64, Base64.NO_WRAP)
            if (wire.size <= GCM_IV_BYTES) return null
            val iv = wire.copyOfRange(0, GCM_IV_BYTES)
            val ct = wire.copyOfRange(GCM_IV_BYTES, wire.size)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(GCM_TAG_BITS, iv))
            String(cipher.doFinal(ct), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    /** Convenience: given ciphertext + chat id, return display-ready plaintext. */
    fun decryptForDisplay(ctx: Context?, chatId: String, content: String): String? {
        if (!isAesEnvelope(content)) return content   // not ours — pass through unchanged
        if (ctx == null) return null
        val key = keyFor(ctx, chatId) ?: return null
        return decrypt(content, key)
    }

    /** Does this body look like an AES-at-rest envelope? */
    fun isAesEnvelope(content: String): Boolean =
        content.startsWith(WIRE_PREFIX) && content.length > WIRE_PREFIX.length

    // Fixed salt mixed into every KDF round.
    private val salt = "PandaTalk::DmAesMode::v1::fixed-salt".toByteArray(Charsets.UTF_8)

    /**
     * Lazily created EncryptedSharedPreferences holding the derived keys;
     * double-checked under the object lock.
     */
    @Volatile private var prefs: SharedPreferences? = null
    private fun prefs(ctx: Context): SharedPreferences {
        return prefs ?: synchronized(this) {
            prefs ?: run {
                val app = ctx.applicationContext
                val created = try {
                    val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                    EncryptedSharedPreferences.create(
                        PREFS_NAME,
                        masterKey,
                        app,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                    )
                } catch (e: Exception) {
                    // If the Keystore is broken for some reason, fall back to
                    // a plain (non-encrypted) store — at least the feature
                    // stays functional.
                    app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                }
                prefs = created
                created
            }
        }
    }

}
