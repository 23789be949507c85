// The stand-in for the app's server: TOTP (RFC 6238, HMAC-SHA1) and the base32 secrets of 2FA.
package com.lanlaro.stub.server

import java.nio.ByteBuffer
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Totp {
    const val DIGITS = 6
    const val PERIOD = 30
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    fun newSecret(): String = base32(ByteArray(20).also { SecureRandom().nextBytes(it) })

    /** The code for the time step that holds [timeMillis]. */
    fun code(secret: String, timeMillis: Long, digits: Int = DIGITS): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(base32Decode(secret), "HmacSHA1"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMillis / 1000 / PERIOD).array())
        val o = hash.last().toInt() and 0xf
        val bin = ((hash[o].toInt() and 0x7f) shl 24) or ((hash[o + 1].toInt() and 0xff) shl 16) or
            ((hash[o + 2].toInt() and 0xff) shl 8) or (hash[o + 3].toInt() and 0xff)
        var mod = 1
        repeat(digits) { mod *= 10 }
        return (bin % mod).toString().padStart(digits, '0')
    }

    /** Accepts the current step and one step either side, for clock drift. */
    fun verify(secret: String, code: String, timeMillis: Long): Boolean =
        (-1..1).any { code(secret, timeMillis + it * PERIOD * 1000L) == code }

    fun base32(bytes: ByteArray): String {
        val sb = StringBuilder()
        var buffer = 0
        var bits = 0
        for (b in bytes) {
            buffer = (buffer shl 8) or (b.toInt() and 0xff)
            bits += 8
            while (bits >= 5) {
                sb.append(ALPHABET[(buffer shr (bits - 5)) and 31])
                bits -= 5
            }
        }
        if (bits > 0) sb.append(ALPHABET[(buffer shl (5 - bits)) and 31])
        return sb.toString()
    }

    private fun base32Decode(text: String): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        var buffer = 0
        var bits = 0
        for (c in text.uppercase()) {
            val v = ALPHABET.indexOf(c)
            if (v < 0) continue
            buffer = (buffer shl 5) or v
            bits += 5
            if (bits >= 8) {
                out.write((buffer shr (bits - 8)) and 0xff)
                bits -= 8
            }
        }
        return out.toByteArray()
    }
}
