package com.lanlaro.app.ui.screens

import java.security.MessageDigest
import java.security.SecureRandom

/** SHA-256 of [text] as lowercase hex. */
private fun sha256Hex(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
        .joinToString("") { hexByte(it) }

/** Hashes a PIN with a fresh random salt; the result is "salt:hash", both hex. */
internal fun hashPin(pin: String): String {
    val saltBytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val salt = saltBytes.joinToString("") { hexByte(it) }
    return "$salt:${sha256Hex(salt + pin)}"
}

/** Checks a PIN against a "salt:hash" value, or against an older unsalted hash without ':'. */
internal fun verifyPin(pin: String, storedHash: String): Boolean {
    val sep = storedHash.indexOf(':')
    if (sep < 0) return MessageDigest.isEqual(sha256Hex(pin).toByteArray(), storedHash.toByteArray())
    val salt = storedHash.substring(0, sep)
    val expected = storedHash.substring(sep + 1)
    return MessageDigest.isEqual(sha256Hex(salt + pin).toByteArray(), expected.toByteArray())
}
